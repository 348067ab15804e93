/*
 * Shows a dialog-style screen that lists the permissions one feature needs, lets the user request
 * each one, and closes once the required set is granted. startDialog or startDialogWithSubCount
 * put the texts and actType into the intent. initDatas reads them, sets up the views and fills the
 * list through loadPermissionItems. A tap on a row goes to requestPermission. The result is
 * checked again either from the PermissionHelper success callback or from onResume when
 * awaitingPermission is set. In both cases loadPermissionItems rebuilds the rows before
 * handlePermissionResult decides whether to post an EventBus message and finish.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.PermissionItem;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.PermissionDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PermissionDialogActivity extends BaseActivity {

    /**
     * Chooses which permission rows are listed and which grant condition closes the screen; cases
     * 1 to 6 are handled, and 1 is used when the extra is missing.
     */
    private int actType;
    /**
     * Shown as the text of mImportantTv; actContent below is the title.
     */
    private String audioBean;
    private String actContent;
    /**
     * The same list instance is handed to the adapter, so loadPermissionItems clears and refills
     * it in place rather than replacing it.
     */
    private List<PermissionItem> permissionItems;
    private PermissionDialogAdapter adapter;

    @BindView(R.id.permission_title)
    TextView mTitle;
    @BindView(R.id.permission_important)
    TextView mImportantTv;
    @BindView(R.id.permission_unimportant)
    TextView mUnimportantTv;
    @BindView(R.id.permission_location_layout)
    LinearLayout mLocationLayout;
    @BindView(R.id.permission_location_req)
    TextView mLocationReq;
    @BindView(R.id.permission_location_ignore)
    TextView mLocationIgnore;
    @BindView(R.id.permission_close)
    ImageView mCloseView;
    @BindView(R.id.permission_important_list)
    RecyclerView mImportantList;

    /**
     * Read from the "window_type" extra, defaulting to false; only actType 1 consults it, to
     * choose between EventMessage 6 and 4.
     */
    private boolean windowType = false;
    /**
     * For actType 3 a non-empty value replaces the default storage description; startDialog leaves
     * it null.
     */
    private String subCount = null;
    /**
     * Set before every request so that the next onResume re-checks the grants after the system
     * dialog or settings screen returns; onResume clears it each time.
     */
    private boolean awaitingPermission = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_permission_dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Without a sub_count extra, subCount stays null and actType 3 falls back to the default
     * storage text.
     */
    public static void startDialog(Context context, String actContent, String audioBean, int actType) {
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.putExtra("act_content", actContent);
        intent.putExtra("audio_bean", audioBean);
        intent.putExtra("act_type", actType);
        context.startActivity(intent);
    }

    public static void startDialogWithSubCount(Context context, String actContent, String audioBean,
                                   String subCount, int actType) {
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.putExtra("act_content", actContent);
        intent.putExtra("audio_bean", audioBean);
        intent.putExtra("sub_count", subCount);
        intent.putExtra("act_type", actType);
        context.startActivity(intent);
    }

    /**
     * Hides the action bar and, for actTypes 1 and 3 to 6, the secondary text and location row, so
     * these stay visible only for actType 2 or an unhandled value.
     */
    private void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mTitle.setText(actContent);
        mImportantTv.setText(audioBean);

        if (actType == 1 || actType == 3 || actType == 4 || actType == 5 || actType == 6) {
            mUnimportantTv.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before loadPermissionItems, which clears permissionItems and would fail while it is
     * still null.
     */
    private void initRecyclerView() {
        permissionItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mImportantList.setLayoutManager(layoutManager);
        adapter = new PermissionDialogAdapter(permissionItems);
        mImportantList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onPermissionItemClick);
    }

    /**
     * position indexes permissionItems, the same list the adapter displays, so the row and the
     * requested permission match.
     */
    private void onPermissionItemClick(BaseQuickAdapter adapter, View view, int position) {
        PermissionItem item = permissionItems.get(position);
        requestPermission(item.getPermission());
    }

    private boolean isRecordAudioGranted() {
        return PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Storage is checked through PermissionHelper.isHasStoragePer rather than checkPermission on a
     * single manifest entry like the other checks.
     */
    private boolean isStorageGranted() {
        return PermissionHelper.isHasStoragePer(this);
    }

    private boolean isCameraGranted() {
        return PermissionHelper.checkPermission(this, Manifest.permission.CAMERA);
    }

    private boolean isContactsGranted() {
        return PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS);
    }

    private boolean isPhoneStateGranted() {
        return PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets the flag first so that onResume re-checks even if no callback fires. An already granted
     * permission opens the app detail settings instead of a request. Otherwise it picks the helper
     * by permission: the storage entries use reqSDcard, the location entries use reqLocation, and
     * anything else uses reqSinglePermission. Each onSuccess refreshes the rows and re-evaluates
     * the result; onFailure does nothing, so a denial is reflected only when onResume rebuilds the
     * list.
     */
    private void requestPermission(String permission) {
        awaitingPermission = true;
        if (PermissionHelper.checkPermission(this, permission)) {
            PermissionHelper.gotoAppDetailIntent(this);
            return;
        }

        if (permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                || permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.reqSDcard(this, getString(R.string.app_name),
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onSuccess() {
                            LogUtil.e("权限成功回调");
                            loadPermissionItems();
                            handlePermissionResult();
                        }

                        @Override
                        public void onFailure() {
                        }
                    }, false);
        } else if (permission.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                || permission.equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.reqLocation(this, getString(R.string.app_name),
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onSuccess() {
                            loadPermissionItems();
                            handlePermissionResult();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        } else {
            PermissionHelper.reqSinglePermission(this, getString(R.string.app_name),
                    permission, "",
                    new PermissionHelper.PermissionListener() {
                        @Override
                        public void onSuccess() {
                            loadPermissionItems();
                            handlePermissionResult();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    /**
     * Every close path goes through closeDialog and therefore here, so the center_in/center_out
     * transition is applied whenever this screen finishes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.center_in, R.anim.center_out);
    }

    /**
     * The order matters: the extras must be read before initViews sets the texts, and
     * initRecyclerView must create the list before loadPermissionItems fills it. For actType 2,
     * loadPermissionItems also styles the location buttons, which needs the bound views.
     */
    @Override
    public void initDatas() {
        actType = getIntent().getIntExtra("act_type", 1);
        audioBean = getIntent().getStringExtra("audio_bean");
        actContent = getIntent().getStringExtra("act_content");
        subCount = getIntent().getStringExtra("sub_count");
        windowType = getIntent().getBooleanExtra("window_type", false);
        initViews();
        initRecyclerView();
        loadPermissionItems();
    }

    /**
     * On the first resume the flag is false, so nothing happens. After a request it rebuilds the
     * rows and may close the screen once the grants are in place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPermission) {
            loadPermissionItems();
            handlePermissionResult();
        }
        awaitingPermission = false;
    }

    /**
     * Posts and closes according to actType. For example, in case 1 with audio granted but storage
     * not, nothing is posted and the screen stays. Case 2 posts 4 whenever storage is granted but
     * closes only when fine location is granted too. Case 3 always closes and posts only if
     * storage is granted. Cases 4, 5 and 6 post and close only when both of their permissions are
     * granted. An unhandled actType does nothing.
     */
    private void handlePermissionResult() {
        switch (actType) {
            case 1:
                if (isRecordAudioGranted() && isStorageGranted()) {
                    if (windowType) {
                        EventBus.getDefault().post(new EventMessage(6));
                    } else {
                        EventMessage e = new EventMessage(4);
                        e.setRecord(true);
                        EventBus.getDefault().post(e);
                    }
                    closeDialog();
                }
                break;
            case 2:
                if (isStorageGranted()) {
                    EventBus.getDefault().post(new EventMessage(4));
                }
                if (isStorageGranted() && PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    closeDialog();
                }
                break;
            case 3:
                if (isStorageGranted()) {
                    EventMessage e = new EventMessage(4);
                    e.setRecord(false);
                    EventBus.getDefault().post(e);
                }
                closeDialog();
                break;
            case 4:
                if (isContactsGranted() && isPhoneStateGranted()) {
                    EventBus.getDefault().post(new EventMessage(4));
                    closeDialog();
                }
                break;
            case 5:
            case 6:
                if (isStorageGranted() && isCameraGranted()) {
                    EventBus.getDefault().post(new EventMessage(4));
                    closeDialog();
                }
                break;
        }
    }

    private void closeDialog() {
        finish();
    }

    /**
     * AntiShake.check returning true for the view id drops the click. The location row requests
     * fine location, and the close icon posts EventMessage 5 before finishing.
     */
    @OnClick({R.id.permission_close, R.id.permission_location_layout, R.id.permission_location_ignore})
    public void onViewClicked(View view) {
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.permission_location_layout:
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.permission_location_ignore:
                // Acts only while the AppSettings flag is unset, so only the first press restyles
                // the buttons; updateLocationButtons reads the same flag to redraw this state
                // later.
                if (!AppSettings.getInstance().isVipChecked()) {
                    mLocationReq.setVisibility(View.GONE);
                    mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                    mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_bg_e64053));
                    // Closes right away only when storage is already granted; otherwise the dialog
                    // stays open with the location marked as ignored.
                    if (PermissionHelper.isHasStoragePer(this)) {
                        closeDialog();
                    }
                    // finish does not end this method, so the flag is still stored when
                    // closeDialog ran just above.
                    AppSettings.getInstance().setVipChecked(true);
                }
                break;
            case R.id.permission_close:
                EventBus.getDefault().post(new EventMessage(5));
                closeDialog();
                break;
        }
    }

    /**
     * Rebuilds every row with its current grant state each time it is called, so a row's granted
     * flag is only as fresh as the last call. The storage rows use READ_EXTERNAL_STORAGE, so
     * tapping them goes through the reqSDcard branch of requestPermission.
     */
    public void loadPermissionItems() {
        permissionItems.clear();
        switch (actType) {
            case 1:
                permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO,
                        getString(R.string.per_record), getString(R.string.per_record_toast),
                        isRecordAudioGranted()));
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.per_dialog_storage), getString(R.string.per_dialog_storage_toast),
                        isStorageGranted()));
                break;
            case 2:
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.per_dialog_storage), getString(R.string.per_dialog_storage_toast),
                        isStorageGranted()));
                // Only actType 2 shows the location row, so only this case redraws its buttons.
                updateLocationButtons();
                break;
            case 3:
                // A null or empty subCount gives the default storage toast text; any other value
                // is shown as the row description in its place.
                if (TextUtil.isEmpty(subCount)) {
                    permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.per_dialog_storage), getString(R.string.per_dialog_storage_toast),
                            isStorageGranted()));
                } else {
                    permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.per_dialog_storage), subCount,
                            isStorageGranted()));
                }
                break;
            case 4:
                permissionItems.add(new PermissionItem(Manifest.permission.READ_CONTACTS,
                        getString(R.string.per_call_log), getString(R.string.per_call_log_toast),
                        isContactsGranted()));
                permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                        getString(R.string.per_mobile), getString(R.string.per_mobile_taost),
                        isPhoneStateGranted()));
                break;
            case 5:
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.per_dialog_storage), getString(R.string.per_dialog_storage_toast),
                        isStorageGranted()));
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA,
                        getString(R.string.per_camera), getString(R.string.per_camera_toast),
                        isCameraGranted()));
                break;
            case 6:
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.per_dialog_storage), getString(R.string.per_dialog_storage_toast),
                        isStorageGranted()));
                permissionItems.add(new PermissionItem(Manifest.permission.CAMERA,
                        getString(R.string.per_camera), getString(R.string.per_camera_toast2),
                        isCameraGranted()));
                break;
        }
        // The adapter is notified only once initRecyclerView has created it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws one of three states. If fine location is granted, the ignore button is hidden and the
     * request button shows the per_allowed text in the selected style. If it is not granted and
     * the AppSettings flag is set, the request button is hidden and the ignore button shows
     * per_ignored. If neither holds, both buttons show with the default styling. The request text
     * is reset to per_allow before the flag is checked.
     */
    private void updateLocationButtons() {
        if (PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationIgnore.setVisibility(View.GONE);
            mLocationReq.setVisibility(View.VISIBLE);
            mLocationReq.setBackgroundResource(R.drawable.bg_shape_permission_req_sel);
            mLocationReq.setTextColor(ContextCompat.getColor(this, R.color.color_font_B4B4B4));
            mLocationReq.setText(getString(R.string.per_allowed));
        } else {
            mLocationIgnore.setVisibility(View.VISIBLE);
            mLocationReq.setText(getString(R.string.per_allow));
            if (AppSettings.getInstance().isVipChecked()) {
                mLocationReq.setVisibility(View.GONE);
                mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_bg_e64053));
                mLocationIgnore.setText(getString(R.string.per_ignored));
            } else {
                mLocationReq.setVisibility(View.VISIBLE);
                mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_req);
                mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_bg_FFCC00));
            }
        }
    }
}
