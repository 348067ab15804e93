/*
 * Explains why camera access is needed before asking for it, then records the outcome and closes.
 * initDatas shows a dialog that cannot be dismissed by tapping outside. Its button requests the
 * permission, and a grant turns file mode off while a denial turns it on, posts event 15, and
 * finishes.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import app.dialog.ToastDialog;

import org.greenrobot.eventbus.EventBus;

public class CameraPerActivity extends BaseActivity {
    private ToastDialog permissionDialog;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_camera_per;
    }

    @Override
    public void initDatas() {
        showPermissionDialog();
    }

    private void requestCameraPermission() {
        PermissionHelper.reqCamera(this, getString(R.string.app_name), new PermissionHelper.PermissionListener() {
            @Override
            public void onSuccess() {
                // Camera granted, so file mode is turned off.
                AppSettings.getInstance().setFileMode(false);
                finish();
            }
            @Override
            public void onFailure() {
                AppSettings.getInstance().setFileMode(true);
                // Denial also posts event 15 on EventBus before finishing.
                EventBus.getDefault().post(new EventMessage(15));
                finish();
            }
        });
    }


    private void showPermissionDialog() {
        // The dialog is built only once and reused on later calls.
        if (permissionDialog == null) {
            permissionDialog = new ToastDialog.ToastBuilder(this)
                    .setTitle("")
                    .setMessage(getString(R.string.dialog_content_per_camera))
                    .setSureText(getString(R.string.dialog_btn_known))
                    .build();
        }
        // Outside taps cannot close the dialog, so its button is the only path forward to the
        // permission request.
        permissionDialog.setOutsideCancelable(false);
        permissionDialog.show();
        permissionDialog.setListener(new ToastDialog.ToastListener() {
            @Override
            public void onClick() {
                requestCameraPermission();
            }
        });
    }
}
