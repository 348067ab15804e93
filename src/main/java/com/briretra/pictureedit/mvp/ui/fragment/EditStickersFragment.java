/*
 * Lets the user place bitmap stickers over the host activity's current image and then merge them
 * into it. initView takes the bitmap from the activity and builds a horizontal category list and a
 * horizontal sticker list. It then starts a background task that scans the "stickers" asset folder
 * into categories, and addStickerInfos can append more categories later. Tapping a category
 * refills the shared stickerList that the sticker adapter shows, and tapping a sticker decodes it
 * and hands it to the StickerView overlay. Completing runs a compose task that draws the overlay
 * stickers onto the image, gives the result to the activity and hides the panel, which resets the
 * activity to its main view.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.bean.source.StickerBean;
import com.briretra.baseproject.bean.source.StickerInfo;
import com.briretra.baseproject.utils.AnimUtils;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.bean.StickerItem;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.adapter.EditStickersAdapter;
import com.briretra.pictureedit.mvp.ui.adapter.EffectTitleAdapter;
import com.briretra.pictureedit.widgets.StickerView;
import com.briretra.pictureedit.widgets.XLinearLayoutManager;

import compose.BaseComposeTask;
import analytics.EventTracker;

import com.briretra.pictureedit.utils.PuzzleLayoutUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EditStickersFragment extends BaseFragment {

    @BindView(R.id.stickers_view)
    ImageViewTouch mStickersView;
    @BindView(R.id.stickers_bot_layout)
    LinearLayout mStickersBotLayout;
    @BindView(R.id.stickers_title_list)
    RecyclerView mTitleList;
    @BindView(R.id.stickers_function_list)
    RecyclerView mStickersFunList;
    @BindView(R.id.edit_close)
    ImageView mCloseView;
    @BindView(R.id.edit_complete)
    ImageView mCompleteView;
    @BindView(R.id.stickers_tool)
    StickerView mStickerTool;
    @BindView(R.id.stickers_nor_view)
    ImageView mReplaceView;

    /**
     * Set in initImage; it supplies the bitmap and receives the composed result, the reset call
     * and the ad-config request.
     */
    private ImageEdit2Activity activity;
    private Bitmap bitmap;
    /**
     * Every category as a StickerInfo; asset categories are inserted at the front when loading
     * finishes, and addStickerInfos appends the rest.
     */
    private List stickerInfos;
    /**
     * Stickers of the selected category. The sticker adapter was built on this same list, so it is
     * cleared and refilled in place, never reassigned.
     */
    private List stickerList;
    private EditStickersAdapter stickersAdapter;
    /**
     * Title entries as EditFunBean. They are prepended and appended alongside stickerInfos, so
     * index 0 of both lists refers to the same category.
     */
    private List typeList;
    private EffectTitleAdapter titleAdapter;

    /**
     * Only the latest task of each kind is kept, so that it can be cancelled on restart or in
     * onDestroy.
     */
    private LoadStickersTask loadTask;
    private SaveStickersTask saveTask;

    /**
     * Runs as the slide-down animation's end callback and passes control back to the activity.
     */
    private void onBottomHidden() {
        notifyActivityBack();
    }

    /**
     * Cancelling a running scan keeps it from reaching onPostExecute, so its categories are never
     * prepended a second time.
     */
    private void loadStickerAssets() {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadStickersTask();
        loadTask.execute(1);
    }

    /**
     * Copies the stickers of the first category whose type name equals name; if no name matches,
     * stickerList keeps its old contents. The adapter then gets typeId as its group id and is
     * redrawn, and the list scrolls back to the start. Nothing happens while no categories are
     * loaded.
     */
    private void selectStickerType(String name, String typeId) {
        if (stickerInfos.size() > 0) {
            for (StickerInfo info : (List<StickerInfo>) stickerInfos) {
                if (info.getType_name().equals(name)) {
                    stickerList.clear();
                    stickerList.addAll(info.getList());
                    break;
                }
            }

            if (stickersAdapter != null) {
                stickersAdapter.setGroupId(typeId);
                stickersAdapter.notifyDataSetChanged();
            }
            mStickersFunList.smoothScrollToPosition(0);
        }
    }

    private void notifyActivityBack() {
        if (activity != null) activity.resetToMainView();
    }

    public static EditStickersFragment newInstance() {
        return new EditStickersFragment();
    }

    /**
     * Shows the panel, slides it up and calls zoomTo to bring the image back to scale 1.0.
     */
    public void showBottomLayout() {
        mStickersBotLayout.setVisibility(View.VISIBLE);
        AnimUtils.getInstance().translationUpAnim(mStickersBotLayout);
        mStickersView.zoomTo(1.0f, 200.0f);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_stickers;
    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * The lists must exist before the adapters are built on them. Loading starts last, once both
     * adapters exist, so that onLoadComplete can notify them.
     */
    @Override
    public void initView(View rootView) {
        stickerInfos = new ArrayList();
        stickerList = new ArrayList();
        typeList = new ArrayList();
        initImage();
        initTitleList();
        initStickerList();
        loadStickerAssets();
    }

    /**
     * Requests cancellation of both tasks so that their results are not applied to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) loadTask.cancel(true);
        if (saveTask != null) saveTask.cancel(true);
    }

    @OnClick({R.id.edit_close, R.id.edit_complete})
    public void onViewClicked(View view) {
        // A true result from AntiShake drops a repeated tap. Close discards the overlay; complete
        // composes only when the overlay holds at least one sticker, and otherwise only hides the
        // panel with a toast.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.edit_close:
                hideBottomLayout();
                EventTracker.track(mContext, "event_image_edit_stickers", "图片编辑_贴纸_返回");
                return;
            case R.id.edit_complete:
                if (mStickerTool.hasStickers()) {
                    saveSticker();
                } else {
                    hideBottomLayout();
                    ToastUtil.s("没有变化");
                }
                EventTracker.track(mContext, "event_image_edit_stickers", "图片编辑_贴纸_保存");
                return;
            default:
                return;
        }
    }

    /**
     * Composes onto the bitmap captured in initImage after cancelling any earlier save. The result
     * arrives in SaveStickersTask.onComposeDone.
     */
    public void saveSticker() {
        if (saveTask != null) saveTask.cancel(true);
        saveTask = new SaveStickersTask(activity, mStickersView);
        saveTask.execute(bitmap);
    }

    /**
     * The overlay is cleared first so that no sticker is left for the next time the panel opens.
     * If the animation helper throws, the activity is reset at once instead of after the
     * animation.
     */
    public void hideBottomLayout() {
        mStickerTool.clear();
        try {
            AnimUtils.getInstance().translationDownAnim(mStickersBotLayout, (() -> {
                onBottomHidden();
            }));
        } catch (Exception e) {
            notifyActivityBack();
        }
    }

    private void initTitleList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTitleList.setLayoutManager(manager);
        titleAdapter = new EffectTitleAdapter(typeList, false);
        mTitleList.setAdapter(titleAdapter);
        mTitleList.smoothScrollToPosition(0);

        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All flags are cleared before the tapped entry is set, so only one title is
                // highlighted.
                for (EditFunBean bean : (List<EditFunBean>) typeList) bean.setClicked(false);
                EditFunBean bean = (EditFunBean) typeList.get(position);
                bean.setClicked(true);
                adapter.notifyDataSetChanged();

                // The category is looked up by name; the type id only becomes the adapter's group
                // id.
                selectStickerType(bean.getName(), bean.getType_id());
                EventTracker.track(mContext, "event_image_edit_stickers_add", "图片编辑_贴纸_添加贴纸_" + bean.getName());
            }
        });
    }

    private void initStickerList() {
        //初始化
        ((SimpleItemAnimator) mStickersFunList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager manager = new XLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStickersFunList.setLayoutManager(manager);

        // "-1" is the starting group id, the same id the asset scan gives every asset category.
        stickersAdapter = new EditStickersAdapter(stickerList, "-1");
        stickersAdapter.openLoadAnimation(AnimUtils.getInstance().adapterAnim());
        mStickersFunList.setAdapter(stickersAdapter);

        stickersAdapter.setListener(new EditStickersAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int pos) {
                StickerBean bean = (StickerBean) stickerList.get(pos);
                // Id "-1" marks an asset sticker, so its localPath is an asset path read through
                // BitmapUtils; any other id is decoded as a file path with BitmapFactory.
                Bitmap sticker = (bean.getId().equals("-1") ? BitmapUtils.getImageFromAssetsFile(mContext, bean.getLocalPath()) : BitmapFactory.decodeFile(bean.getLocalPath()));
                // A sticker that cannot be decoded is not added; a toast says so.
                if (sticker == null) {
                    ToastUtil.showDefault(getString(R.string.toast_image_load_fail));
                    return;
                }
                mStickerTool.addSticker(sticker);
                EventTracker.track(mContext, "event_image_edit_stickers", "图片编辑_贴纸_添加贴纸");
            }
        });
    }

    /**
     * Keeps the panel invisible until showBottomLayout and shows mReplaceView with the plain image
     * for 800 ms. If there is no bitmap, a toast appears and the method returns early, leaving
     * mReplaceView visible and the image views empty.
     */
    public void initImage() {
        activity = (ImageEdit2Activity) getActivity();
        bitmap = activity.getCurrentBitmap();
        mStickersBotLayout.setVisibility(View.INVISIBLE);
        mReplaceView.setVisibility(View.VISIBLE);
        if (bitmap == null) {
            ToastUtil.s("图片获取失败");
            return;
        }
        mReplaceView.setImageBitmap(bitmap);
        mStickersView.setImageBitmap(bitmap);
        // On the first call from initView both adapters are still null, so these scrolls run only
        // when initImage is called again.
        if (titleAdapter != null) mTitleList.smoothScrollToPosition(0);
        if (stickersAdapter != null) mStickersFunList.smoothScrollToPosition(0);
        mReplaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is null once the view bindings have been cleared, which can happen
                // before the 800 ms delay ends.
                if (mReplaceView != null) mReplaceView.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * Scans assets on a background thread into its own two lists. It merges them into the
     * fragment's shared lists only in onPostExecute on the main thread, so the adapters never see
     * a half-filled list.
     */
    private final class LoadStickersTask extends AsyncTask<Integer, Void, Void> {

        private final List<EditFunBean> loadedTypes = new ArrayList<>();
        private final List<StickerInfo> loadedInfos = new ArrayList<>();

        protected Void loadAssets(Integer... nparams) {

            AssetManager am = getActivity().getAssets();
            String[] types;
            try {
                // Each folder name returned for "stickers" becomes one category, both as a title
                // bean and as a StickerInfo, each with type id "-1".
                types = PuzzleLayoutUtils.folderNames(am.list("stickers"));
                for (int i = 0; i < types.length; i++) {
                    String type = types[i];

                    EditFunBean bean = new EditFunBean();
                    bean.setName(type);
                    bean.setType_id("-1");
                    loadedTypes.add(bean);

                    StickerInfo info = new StickerInfo();
                    info.setType_id("-1");
                    info.setType_name(type);

                    List<StickerBean> list = new ArrayList<>();
                    String[] names = am.list("stickers" + File.separator + type);

                    // Each file listed in the folder becomes a StickerBean with id "-1". For
                    // example, folder "cute" containing "a.png" gives the path
                    // stickers/cute/a.png, because File.separator is "/" on Android.
                    String header = "stickers" + File.separator + type + File.separator;
                    for (String name : names) {
                        String path = header + name;

                        StickerBean sticker = new StickerBean();
                        sticker.setLocalPath(path);
                        sticker.setId("-1");
                        list.add(sticker);
                    }

                    info.setList(list);
                    loadedInfos.add(info);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onLoadComplete(Void result) {
            super.onPostExecute(result);

            // Asset categories go ahead of any already added by addStickerInfos, at index 0 in
            // both lists so they stay aligned. The first category is then marked and its stickers
            // shown.
            typeList.addAll(0, loadedTypes);
            stickerInfos.addAll(0, loadedInfos);
            stickerList.clear();

            if (typeList.size() > 0 && stickerInfos.size() > 0) {
                EditFunBean bean = (EditFunBean) typeList.get(0);
                bean.setClicked(true);

                StickerInfo info = (StickerInfo) stickerInfos.get(0);
                stickerList.addAll(info.getList());
            }
            if (titleAdapter != null) titleAdapter.notifyDataSetChanged();
            if (stickersAdapter != null) stickersAdapter.notifyDataSetChanged();

            // Runs after the merge even when no category was found.
            activity.requestAdConfig();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return loadAssets(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadComplete(result);
        }
    }

    /**
     * Appends categories that do not come from assets, each with its own type id; a null or empty
     * list changes nothing. stickerList is not refilled, so the category on screen stays the same.
     */
    public void addStickerInfos(List infos) {
        if (infos == null || infos.size() == 0) return;

        for (StickerInfo info : (List<StickerInfo>) infos) {
            EditFunBean bean = new EditFunBean();
            bean.setName(info.getType_name());
            bean.setType_id(info.getType_id());
            typeList.add(bean);
        }

        stickerInfos.addAll(infos);
        if (titleAdapter != null) titleAdapter.notifyDataSetChanged();
        if (stickersAdapter != null) stickersAdapter.notifyDataSetChanged();
    }

    /**
     * Plugs the overlay into BaseComposeTask, supplying the drawing step, the progress dialog and
     * the result handling.
     */
    private final class SaveStickersTask extends BaseComposeTask {

        public SaveStickersTask(ImageEdit2Activity context, ImageViewTouch imageView) {
            super(context, imageView);
        }

        @Override
        public void drawStickers(Canvas canvas, Matrix scaleMatrix) {
            // Draws in the bank's insertion order, so later stickers cover earlier ones.
            // scaleMatrix is appended to each sticker's own matrix in place before drawing; the
            // overlay is cleared afterwards through hideBottomLayout.
            LinkedHashMap<Integer, StickerItem> bank = mStickerTool.getBank();
            for (Integer key : bank.keySet()) {
                StickerItem stickerItem = bank.get(key);
                stickerItem.matrix.postConcat(scaleMatrix);
                canvas.drawBitmap(stickerItem.bitmap, stickerItem.matrix, null);
            }
        }

        @Override
        public void showProgress() {
            showCustomDialog(getString(R.string.toast_bitmap_load));
        }

        @Override
        public void hideProgress() {
            dismissDialog();
        }

        @Override
        public void onComposeDone(Bitmap bitmap) {
            // The activity takes the new bitmap before the panel hides and the overlay is cleared.
            if (activity != null) activity.replaceCurrentBitmap(bitmap);
            hideBottomLayout();
        }
    }

}
