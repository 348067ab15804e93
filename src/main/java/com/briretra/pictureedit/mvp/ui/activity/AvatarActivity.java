/*
 * Lets the user pick a new avatar from a server-supplied grid and save it to their account. On
 * start, the views are wired, the grid and its adapter are built, and the avatar list is
 * requested. The response fills allAvatars and puts a first slice of up to initialCount entries
 * into visibleAvatars, which backs the adapter. The expand control switches visibleAvatars between
 * that slice and the full list, and a tap on a grid item marks it and previews it in the top
 * image. The save control uploads the chosen name, then reloads the user so AppSettings holds the
 * new avatar.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.user.AvatarInfo;
import com.briretra.baseproject.bean.user.AvatarRoot;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.mvvm.viewmodel.AvatarViewModel;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.decoration.EvenItemDecoration;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.AvatarAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * 头像列表
 */
public final class AvatarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single instance whose start method is the entry point for launching this screen.
     */
    public static final Companion Companion = new Companion();
    /**
     * Sent as the page parameter; nothing here changes it, so every request asks for page 0.
     */
    private int page;
    /**
     * Every avatar from the last non-empty server response, kept so the collapsed view can be
     * rebuilt without a new request.
     */
    private final List allAvatars = new ArrayList();
    /**
     * The list the adapter is built on; it holds either the first initialCount avatars or all of
     * them, and the adapter is notified after each change.
     */
    private final List visibleAvatars = new ArrayList();
    /**
     * Size of the collapsed slice, and the threshold that allows expanding.
     */
    private final int initialCount = 12;
    /**
     * Only a divisor in the spacing calculation in initRecyclerView; the grid itself always has 4
     * columns.
     */
    private int columnCount = 10;
    private boolean expanded;
    /**
     * Avatar name chosen in the grid; an empty value means nothing is chosen and blocks the
     * upload.
     */
    private String selectedAvatar = "";
    private AvatarAdapter avatarAdapter;
    private final String avatarType = "avatar";
    /**
     * Sent as current_version with each of the three requests.
     */
    private final String versionName = AppUtil.getAppVersionName();
    /**
     * The view model is created on the first getViewModel call and is scoped to this activity.
     */
    private final Lazy viewModel = LazyKt.lazy(() -> new ViewModelProvider(this).get(AvatarViewModel.class));
    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById.
     */
    public Map _$_findViewCache = new LinkedHashMap();

    /**
     * 加载网络 头像数据&&版本数据
     */
    private void requestAvatars() {
        // On failure, the list is swapped for the failure text; on success, the response goes to
        // bindAvatarRoot.
        AvatarViewModel vm = this.getViewModel();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(this.page));
        params.put("target", "a_tpbjds");
        params.put("current_version", this.versionName);

        vm.loadServerAvatars(params, msg -> {
            this.showLoadFailure();
            return Unit.INSTANCE;
        }, root -> {
            this.bindAvatarRoot((AvatarRoot) root);
            return Unit.INSTANCE;
        });
    }

    /** 修改头像成功 重新 获取用户 信息  */
    private void refreshUserInfo() {
        // Both callbacks close the progress dialog opened in uploadSelectedAvatar, which stays
        // visible across the save and this reload.
        AvatarViewModel vm = this.getViewModel();
        HashMap<String, String> params = new HashMap<>();
        String userId = AppSettings.getInstance().getUserId();
        params.put("user_id", userId);
        params.put("member_id", userId);
        params.put("target", "a_tpbjds");
        params.put("current_version", this.versionName);

        vm.loadUserInfo(params, msg -> {
            this.dismissDialog();
            // A failed reload is only logged; the user sees no message, though the avatar was
            // already saved.
            LogUtil.e("\u83b7\u53d6\u6700\u65b0\u7528\u6237\u8d44\u6599\u5931\u8d25");
            return Unit.INSTANCE;
        }, user -> {
            this.dismissDialog();
            // For a null user the dialog still closes, but AppSettings keeps the old user and no
            // success toast appears.
            if (user != null) {
                AppSettings.getInstance().setUser((User) user);
                ToastUtil.showDefault(this.getString(R.string.toast_avater_upload_suc));
            }
            return Unit.INSTANCE;
        });

    }

    private void showLoadFailure() {
        RecyclerView avatarList = (RecyclerView)this._$_findCachedViewById(R.id.mAvatarList);
        // 8 and 0 are View.GONE and View.VISIBLE, so the grid is hidden and the failure text is
        // shown.
        avatarList.setVisibility(8);
        TextView failView = (TextView)this._$_findCachedViewById(R.id.mAvatarFail);
        failView.setVisibility(0);
    }

    private void toggleExpand() {
        // With initialCount or fewer avatars there is nothing more to reveal, so only a toast
        // appears and expanded stays unchanged.
        if (this.allAvatars.size() <= this.initialCount) {
            ToastUtil.showDefault(this.getString(R.string.avatar_toast_all));
        } else {
            // The flag flips first, then visibleAvatars is rebuilt from scratch for the new state.
            this.expanded = !this.expanded;
            this.visibleAvatars.clear();
            if (this.expanded) {
                this.visibleAvatars.addAll((Collection)this.allAvatars);
                TextView arrowText = (TextView)this._$_findCachedViewById(R.id.mAvatarArrow);
                arrowText.setText(this.getString(R.string.avatar_close));
                ImageView arrowView = (ImageView)this._$_findCachedViewById(R.id.mAvatarArrowView);
                arrowView.setImageResource(R.drawable.icon_avatar_up);
                // 只保留第一个选中项
                int clickedCount = 0;
                // The first selected item is seen with clickedCount 0, so it keeps its mark, and
                // later selected items are cleared; with marks on items 2 and 15, only item 2
                // stays marked.
                for (AvatarInfo info : (List<AvatarInfo>)this.visibleAvatars) {
                    if (info.isClicked() && clickedCount++ != 0) {
                        info.setClicked(false);
                    }
                }
            } else {
                int count = this.initialCount;

                // The guard above ensures allAvatars has more than initialCount entries, so
                // indexes 0 to 11 exist.
                for(int index = 0; index < count; ++index) {
                    this.visibleAvatars.add(this.allAvatars.get(index));
                }

                TextView arrowText = (TextView)this._$_findCachedViewById(R.id.mAvatarArrow);
                arrowText.setText(this.getString(R.string.avatar_show_all));
                ImageView arrowView = (ImageView)this._$_findCachedViewById(R.id.mAvatarArrowView);
                arrowView.setImageResource(R.drawable.icon_avatar_down);
            }

            AvatarAdapter adapter = this.avatarAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindAvatarRoot(AvatarRoot root) {
        // A null response is treated like a request failure.
        if (root == null) {
            this.showLoadFailure();
        } else {
            AvatarAdapter adapter = this.avatarAdapter;
            if (adapter != null) {
                // The base URL is set before the list so that item images and the preview URL can
                // be built from it.
                adapter.setAvatarBaseUrl(root.getImageUrl());
            }

            Collection avatars = (Collection)root.getList();
            // An empty list leaves both lists and the grid as they were.
            if (!avatars.isEmpty()) {
                this.allAvatars.clear();
                this.allAvatars.addAll(avatars);
                int size = this.allAvatars.size();
                // With 20 avatars, only the first 12 are shown; with 8, all 8 are shown.
                if (size > this.initialCount) {
                    for(int index = 0; index < this.initialCount; ++index) {
                        this.visibleAvatars.add(this.allAvatars.get(index));
                    }
                } else {
                    this.visibleAvatars.addAll((Collection)this.allAvatars);
                }

                AvatarAdapter currentAdapter = this.avatarAdapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void uploadSelectedAvatar() {
        CharSequence selected = (CharSequence)this.selectedAvatar;
        boolean isEmpty;
        if (selected.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (isEmpty) {
            ToastUtil.showDefault(this.getString(R.string.avatar_must_choose));
        } else {
            String userId = AppSettings.getInstance().getUserId();
            AvatarViewModel vm = this.getViewModel();
            HashMap<String, String> params = new HashMap<>();
            params.put("type", this.avatarType);
            params.put("member_id", userId);
            params.put("name", this.selectedAvatar);
            params.put("target", "a_tpbjds");
            params.put("current_version", this.versionName);

            // One dialog covers both the save and the user reload; it is closed on save failure or
            // in either refreshUserInfo callback.
            this.showCustomDialog("");
            vm.saveAvatarToServer(params, msg -> {
                this.dismissDialog();
                ToastUtil.showDefault(this.getString(R.string.toast_avater_upload_fail));
                return Unit.INSTANCE;
            }, result -> {
                // A successful save triggers a fresh user fetch, so the stored user picks up the
                // new avatar.
                this.refreshUserInfo();
                return Unit.INSTANCE;
            });

        }
    }

    private AvatarViewModel getViewModel() {
        return (AvatarViewModel)this.viewModel.getValue();
    }

    private void initRecyclerView() {
        // Fixed 4-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager((Context)this, 4);
        int screenWidth = DisplayUtil.getScreenWidth((Context)this);
        byte childWidth = 62;

        byte horizontalPadding = 10;
        // The space left after two 10dp side paddings and four 62dp cells is divided by
        // columnCount; if those come to 30 px and 186 px on a 1080 px screen, (1080 - 60 - 744) /
        // 10 gives 27 px.
        int horizontalSpacing = (screenWidth - DisplayUtil.dip2px((Context)this, (float)horizontalPadding) * 2 - DisplayUtil.dip2px((Context)this, (float)childWidth) * 4) / this.columnCount;
        RecyclerView avatarList = (RecyclerView)this._$_findCachedViewById(R.id.mAvatarList);
        EvenItemDecoration decoration = new EvenItemDecoration(horizontalSpacing, 4);
        avatarList.addItemDecoration(decoration);

        RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.mAvatarList);
        listView.setLayoutManager(layoutManager);

        // The adapter reads visibleAvatars, so later changes to that list show after a notify.
        this.avatarAdapter = new AvatarAdapter(this.visibleAvatars);
        ((RecyclerView)this._$_findCachedViewById(R.id.mAvatarList)).setAdapter(this.avatarAdapter);

        AvatarAdapter adapterRef = this.avatarAdapter;
        if (adapterRef != null) {
            adapterRef.setOnItemClickListener((adapter, view, position) -> {
                // Every mark is cleared before the tapped item is marked, so at most one visible
                // item is selected.
                for (AvatarInfo info : (List<AvatarInfo>)this.visibleAvatars) {
                    info.setClicked(false);
                }

                AvatarInfo item = (AvatarInfo)this.visibleAvatars.get(position);
                item.setClicked(true);
                StringBuilder builder = new StringBuilder();
                AvatarAdapter currentAdapter = this.avatarAdapter;
                // The preview URL is the adapter's base URL followed by the item's avatar name.
                builder.append(currentAdapter != null ? currentAdapter.getAvatarBaseUrl() : null).append(item.getAvatar());
                String fullAvatarUrl = builder.toString();
                ImageView currentAvatarView = (ImageView)this._$_findCachedViewById(R.id.mAvatarCurrent);
                MyImageLoader.loadCircleImage(fullAvatarUrl, currentAvatarView);
                AvatarAdapter notifyAdapter = this.avatarAdapter;
                if (notifyAdapter != null) {
                    notifyAdapter.notifyDataSetChanged();
                }

                // Only the name is kept, because the upload sends it as the name parameter.
                this.selectedAvatar = item.getAvatar();
            });
        }

    }

    private void initViews() {
        ((ImageView)this._$_findCachedViewById(R.id.mBackView)).setVisibility(View.VISIBLE);
        ((RelativeLayout)this._$_findCachedViewById(R.id.mTopBarLayout)).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.color_white));
        ((TextView)this._$_findCachedViewById(R.id.mTopTitle)).setText(this.getString(R.string.avatar_title));
        ((RecyclerView)this._$_findCachedViewById(R.id.mAvatarList)).setNestedScrollingEnabled(true);
        // Until a grid item is tapped, the preview shows the stored user's current avatar.
        User user = AppSettings.getInstance().getUser();
        if (user != null) {
            MyImageLoader.loadCircleImage(user.getAvatar(), (ImageView)this._$_findCachedViewById(R.id.mAvatarCurrent));
        }

        ((ImageView)this._$_findCachedViewById(R.id.mBackView)).setOnClickListener(this);
        ((LinearLayout)this._$_findCachedViewById(R.id.mAvatarAllLayout)).setOnClickListener(this);
        ((TextView)this._$_findCachedViewById(R.id.mAvatarChange)).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_avatar;
    }

    @Override
    public void initDatas() {
        // The adapter must exist before the request is sent, because bindAvatarRoot sets the base
        // URL and notifies through it.
        this.initViews();
        this.initRecyclerView();
        this.requestAvatars();
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when AntiShake.check returns false for this view id.
        if (!AntiShake.check(view.getId())) {
            // The three ids route to toggleExpand, uploadSelectedAvatar and finish; any other id
            // does nothing.
            switch(view.getId()) {
            case 2131296951:
                this.toggleExpand();
                break;
            case 2131296954:
                this.uploadSelectedAvatar();
                break;
            case 2131296960:
                this.finish();
            }

        }
    }

    public View _$_findCachedViewById(int viewId) {
        // A cache miss falls back to findViewById.
        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            // Only views that are found are cached, so a missing id is searched again on every
            // call.
            if (view != null) {
                this._$_findViewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            // Starts the screen with no extras; all data is loaded in initDatas.
            Intent intent = new Intent(context, AvatarActivity.class);
            context.startActivity(intent);
        }
    }
}
