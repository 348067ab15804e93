/*
 * Builds the follow-up dialogs shown when a location or permission check fails.
 * `showLocServiceDialog` uses a platform `AlertDialog` whose confirm button opens location
 * settings. The other two use `AskDialog`: its confirm button either opens this app's details page
 * in system settings or hands the denied permissions back to
 * `XPermissionUtils.requestPermissionsAgain` for another try. Cancel buttons only close the
 * dialog.
 */
package com.briretra.baseproject.utils.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.briretra.baseproject.widgets.dialog.AskDialog;

public class PermissionDialogUtil {

    /**
     * 提示未开启位置服务，可跳转到位置服务设置
     * @param context
     */
    public static void showLocServiceDialog(final Context context){
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-系统安全-位置信息 (将位置服务打开))")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // `FLAG_ACTIVITY_NEW_TASK` lets the intent start from a non-Activity
                        // `Context`, such as the application context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(i);
                        }catch (ActivityNotFoundException ignored) {
                            i.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .show();
    }

    /** 弹出权限管理对话框*/
    public static void showPermissionManagerDialog(final Activity context, String appName, String permissionName) {
        // `PermissionHelper` shows this dialog when a denial comes back with `never` true. The
        // title and body are built from `permissionName` and `appName`, so both should be readable
        // labels.
        AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("获取" + permissionName + "权限被禁用")
                .setContent("请在 设置-应用管理-"+appName+"-权限管理 (将" + permissionName + "权限打开)")
                .setRightText("去设置")
                .build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The `package:` Uri points the details screen at this app rather than at the list
                // of all apps.
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            }
            @Override
            public void onClickCancel() {
            }
        });
    }

    /** 弹出权限开启对话框(当本次权限未被开启时)*/
    public static void showRestPermissionDialog(final Activity activity, String permissionName, final String[]deniedPermissions, final int type) {
        AskDialog.Builder builder = new AskDialog.Builder(activity)
                .setTitle("温馨提示")
                .setContent("我们需要“" + permissionName + "”权限才能正常使用APP的功能")
                .setRightText("重新获取");
        AskDialog dialog = builder.build();
        dialog.show();
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                // `type` carries the caller's request code, e.g. `REQ_PERMISSION_CALL` from
                // `reqCall`, and the retry asks only for the permissions that were denied.
                XPermissionUtils.requestPermissionsAgain(activity, deniedPermissions, type);
            }
            @Override
            public void onClickCancel() {

            }
        });
    }
}
