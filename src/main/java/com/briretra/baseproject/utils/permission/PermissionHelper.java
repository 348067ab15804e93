/*
 * Wraps runtime-permission requests made from a `BasePermissionAty`. Each `req*` method hands a
 * permission array and one of the `REQ_PERMISSION_*` codes to
 * `XPermissionUtils.requestPermissions`, and its anonymous listener turns the grant or denial into
 * `PermissionListener` callbacks. On denial, the `never` flag picks the follow-up:
 * `PermissionDialogUtil.showPermissionManagerDialog` points the user to the app's settings page,
 * while `showRestPermissionDialog` offers to ask again under the same code; some methods show a
 * toast instead. The storage and camera arrays are picked at call time from the `AppUtil` version
 * checks. Further checks cover overlay drawing, storage access and background starts through
 * `AppOpsManager`.
 */
package com.briretra.baseproject.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briretra.baseproject.R;
import com.briretra.baseproject.base.activity.BasePermissionAty;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.dialog.AskDialog;

import java.lang.reflect.Method;

public class PermissionHelper {

    /**
     * Request codes passed to `XPermissionUtils`. `reqCamera` and `reqCameraAndSDcard` share
     * `REQ_PERMISSION_CAMERA`, and each re-ask dialog is given the code of the request that was
     * denied.
     */
    public static final int REQ_PERMISSION_NORMAL = 5;
    public static final int REQ_PERMISSION_CAMERA = 6;
    public static final int REQ_PERMISSION_CALL = 7;
    public static final int REQ_PERMISSION_ALBUM = 8;
    public static final int REQ_PERMISSION_SDCARD = 9;
    public static final int REQ_PERMISSION_RECORD = 10;
    public static final int REQ_PERMISSION_ACTIVITY = 11;
    public static final int REQ_PERMISSION_READ_CALL = 12;
    public static final int REQ_PERMISSION_CONTACTS = 13;
    public static final int REQ_PERMISSION_CALL_LOG = 14;
    public static final int REQ_PERMISSION_SINGLE = 15;
    public static final int REQ_PERMISSION_LOCATION = 16;
    public static final int REQ_PERMISSION_CAMERA_And_RECORD = 17;


    public static final int PERMISSION_TYPE_AUDIO = 1001;
    public static final int PERMISSION_TYPE_CALL = 1002;
    public static final int PERMISSION_TYPE_SCREEN = 1003;
    public static final int PERMISSION_TYPE_VIDEO = 1004;
    public static final int PERMISSION_TYPE_SCAN = 1005;
    public static final int PERMISSION_TYPE_PICTURE = 1006;
    public static final int PERMISSION_TYPE_LIST = 1007;
    public static final int PERMISSION_TYPE_FLOAT_PICTURE = 1008;
    public static final int PERMISSION_TYPE_FLOAT_SCREEN = 1009;
    public static final int PERMISSION_TYPE_FLOAT_AUDIO = 1010;

    public static final String SCREEN_VIDEO_PERMISSION = "screen_video_permission";


    public static boolean checkActivityPer(Context context) {
        // Below API 23 there is no runtime overlay switch to test, so the flag stays true. From 23
        // on, `Settings.canDrawOverlays` decides.
        boolean flag = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            flag = Settings.canDrawOverlays(context);
        }
        return flag;
    }


    /** 弹出悬浮框(权限)询问对话框*/
    public static void reqActivityPer(final Activity context, String toastOk, final int requestCode) {
        AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("如果想用悬浮窗控制录音或录音，需要设置悬浮窗权限")
                .setLeftText("取消")
                .setRightText("去设置")
                .build();
        dialog.setOutsideCancelable(false);
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                // The `package:` Uri opens the overlay page for this app directly.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // The outcome arrives in the activity's `onActivityResult` under `requestCode`,
                // where `checkActivityPer` can be called again to read the new state. Cancel does
                // nothing.
                context.startActivityForResult(intent, requestCode);
            }
            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    /** 判断是否有存储的权限 */
    public static boolean isHasStoragePer(Context context) {
        // The result is true when any one of the checked permissions is granted, and false only
        // when all are denied. When `AppUtil.isAndroid13()` holds, the three `READ_MEDIA_*`
        // permissions are tested, otherwise the legacy read/write external-storage pair. For
        // example, on the first branch granting only `READ_MEDIA_AUDIO` still yields true.
        boolean b = true;
        if (AppUtil.isAndroid13()) {
            if (!checkPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && !checkPermission(context, Manifest.permission.READ_MEDIA_AUDIO)
                    && !checkPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
            ) {
                b = false;
            }
        } else {
            if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Callback for the `req*` methods: `onSuccess` after a grant, `onFailure` on denial. Which
     * denial paths call `onFailure` differs per method, so check the method before relying on it.
     */
    public interface PermissionListener {
        public void onSuccess();
        public void onFailure();
    }

    /** 获取相机和照片权限 */
    public static String[] getStorageAndCamarePermissionString() {
        // `isAndroid14()` is tested before `isAndroid13()`, so the first matching branch wins. The
        // newest branch adds `READ_MEDIA_VISUAL_USER_SELECTED` (partial photo access), the middle
        // one asks for `READ_MEDIA_IMAGES` plus `CAMERA`, and the oldest uses `CAMERA` with read
        // and write external storage. A new array is built on each call.
        return AppUtil.isAndroid14() ?
        new String[] { Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        } :
        (AppUtil.isAndroid13() ?
                new String[] { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA }
                :
                new String[] { Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }) ;
    }

    /**
     * 获取存储权限
     * @return
     */
    public static String[] getStoragePermissionString() {
        // Same version ladder as `getStorageAndCamarePermissionString`, without `CAMERA`.
        return AppUtil.isAndroid14() ?
                new String[] {
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED} :
                (AppUtil.isAndroid13() ?
                        new String[] {Manifest.permission.READ_MEDIA_IMAGES }:
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }


    /** 判断是否有该权限 */
    public static boolean checkPermission(Context context, String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /** 请求多条权限 */
    public static void reqPermission(BasePermissionAty aty, final PermissionListener listener, String show, String[] permissionList) {
        // Only relays the outcome: any denial calls `onFailure`, whatever `never` is, with no
        // toast or dialog.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_NORMAL, permissionList, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 获取打电话权限 */
    public static void reqCall(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CALL, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // Every denial toasts and calls `onFailure` first, then shows a dialog. `never`
                // true gives the settings dialog; otherwise a re-ask dialog requests the denied
                // permissions again under `REQ_PERMISSION_CALL`.
                ToastUtil.s("获取拨号权限失败");
                if (listener != null) {
                    listener.onFailure();
                }
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "拨号");
                } else {
                    PermissionDialogUtil.showRestPermissionDialog(activity,"拨号", deniedPermissions, REQ_PERMISSION_CALL);
                }
            }
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 获取拍照权限 */
    public static void reqCamera(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CAMERA, getStorageAndCamarePermissionString(), new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // With `never` true, only the settings dialog appears and the listener gets no
                // callback. An ordinary denial calls `onFailure` with no toast or dialog.
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName,"相机和储存");
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /** 获取拍照和读取SD卡权限 */
    public static void reqCameraAndSDcard(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        // Same array and request code as `reqCamera`, but every denial toasts, calls `onFailure`
        // and then shows either the settings dialog or the re-ask dialog.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CAMERA, getStorageAndCamarePermissionString(), new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                ToastUtil.s("获取相机权限失败");
                if (listener != null) {
                    listener.onFailure();
                }
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName,"相机、读写SD卡");
                } else {
                    PermissionDialogUtil.showRestPermissionDialog(activity,"相机、读写SD卡", deniedPermissions, REQ_PERMISSION_CAMERA);
                }
            }

            @Override
            public void onPermissionGranted() {
                // A grant from the system is followed by `XPermissionUtils.isCameraEnable()`. If
                // that reports false, the settings dialog is shown and `onFailure` is called, so
                // `onSuccess` fires only when both checks pass.
                if (XPermissionUtils.isCameraEnable()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName,"相机、读写SD卡");
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * 请求联系人权限
     * @param activity
     * @param appName
     * @param isNeedToast
     * @param listener
     */
    public static void reqConstact(final BasePermissionAty activity, final String appName, final boolean isNeedToast, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CONTACTS, new String[]{Manifest.permission.READ_CONTACTS}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // `onFailure` runs before any UI. `never` then leads to the settings dialog, and
                // an ordinary denial only to a toast, with no re-ask dialog.
                if (listener != null) {
                    listener.onFailure();
                }
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "通讯录");
                } else {
                    ToastUtil.s("获取通讯录权限失败");
                }
            }
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 请求录音权限 */
    public static void reqRecord(final BasePermissionAty activity, final String appName, final boolean isNeedFailToast, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_RECORD, new String[]{Manifest.permission.RECORD_AUDIO}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // The toast and `onFailure` happen on every denial; `isNeedFailToast` only decides
                // whether a settings or re-ask dialog follows. For example, `isNeedFailToast`
                // false with `never` true gives a toast and `onFailure` but no dialog.
                ToastUtil.s("获取录音权限失败");
                if (listener != null) {
                    listener.onFailure();
                }
                if (isNeedFailToast) {
                    if (never) {
                        PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "录音");
                    } else {
                        PermissionDialogUtil.showRestPermissionDialog(activity, "录音", deniedPermissions, REQ_PERMISSION_RECORD);
                    }
                }
            }
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 请求地理位置权限 */
    public static void reqLocation(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        // Coarse and fine location are requested in one call under `REQ_PERMISSION_LOCATION`.
        // Denial calls `onFailure`, then shows the settings dialog for `never` or a toast
        // otherwise.
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_LOCATION, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                if (listener != null) {
                    listener.onFailure();
                }
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "位置信息");
                } else {
                    ToastUtil.s("获取位置信息权限失败");
                }
            }
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /** 请求读取通话记录权限 */
    public static void reqCallLog(final BasePermissionAty activity, final String appName, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_CALL_LOG, new String[]{Manifest.permission.READ_CALL_LOG}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // Same denial flow as `reqCall`: toast, `onFailure`, then the settings dialog or a
                // re-ask dialog under `REQ_PERMISSION_CALL_LOG`.
                ToastUtil.s("获取通讯录权限失败");
                if (listener != null) {
                    listener.onFailure();
                }
                if (never) {
                    PermissionDialogUtil.showPermissionManagerDialog(activity, appName, "通讯录");
                } else {
                    PermissionDialogUtil.showRestPermissionDialog(activity,"通讯录", deniedPermissions, REQ_PERMISSION_CALL_LOG);
                }
            }

            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**** 启动系统应用详情界面  */
    public static void gotoAppDetailIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // `Uri.fromParts` builds `package:<packageName>` for the details screen. A failure to
        // start it is only printed, so callers get no signal either way.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求读取储存权限
     * @param activity
     * @param listener
     * @param isNeedToast 是：弹窗提示  否：永久拒绝时弹窗提示，否则直接回调失败
     */
    public static void reqSDcard(final BasePermissionAty activity, final String appName, final PermissionListener listener, final boolean isNeedToast) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_SDCARD, getStoragePermissionString(), new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                // There are four denial outcomes. With `isNeedToast` true: `never` gives the
                // settings dialog, otherwise the re-ask dialog, and `onFailure` is not called in
                // either case. With `isNeedToast` false: `never` gives the settings dialog,
                // otherwise `onFailure`. So `onFailure` fires only for an ordinary denial with
                // `isNeedToast` false.
                if (isNeedToast) {
                    if (never) {
                        PermissionDialogUtil.showPermissionManagerDialog(activity, appName,"储存");
                    } else {
                        PermissionDialogUtil.showRestPermissionDialog(activity,"储存", deniedPermissions, REQ_PERMISSION_SDCARD);
                    }
                } else {
                    if (never) {
                        PermissionDialogUtil.showPermissionManagerDialog(activity, appName,"储存");
                    } else {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求单只权限
     * @param activity
     * @param appName   应用名
     * @param permission 权限名
     * @param toast     权限描述
     * @param listener  回调
     */
    public static void reqSinglePermission(final BasePermissionAty activity, final String appName, String permission, final String toast, final PermissionListener listener) {
        XPermissionUtils.requestPermissions(activity, REQ_PERMISSION_SINGLE, new String[]{permission}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                if (listener != null) {
                    listener.onFailure();
                }
                // `onFailure` has already run. A non-empty `toast` label adds a failure toast
                // naming it, plus the settings or re-ask dialog. An empty label, as judged by
                // `TextUtil.isEmpty`, gives the settings dialog built with that same label when
                // `never` is true, otherwise the generic `toast_get_per_fail` string.
                if (!TextUtil.isEmpty(toast)) {
                    ToastUtil.s("获取" + toast + "权限失败");
                    if (never) {
                        PermissionDialogUtil.showPermissionManagerDialog(activity, appName, toast);
                    } else {
                        PermissionDialogUtil.showRestPermissionDialog(activity, toast, deniedPermissions, REQ_PERMISSION_SINGLE);
                    }
                } else {
                    if (never) {
                        PermissionDialogUtil.showPermissionManagerDialog(activity, appName, toast);
                    } else {
                        ToastUtil.s(activity.getString(R.string.toast_get_per_fail));
                    }
                }
            }

            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public static boolean canBackgroundStart(final Context context) {
        // 反射调用 checkOpNoThrow 检查 op 10021 是否被允许，不支持时视为允许
        AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (Integer) method.invoke(appOpsManager, 10021, android.os.Process.myUid(), context.getPackageName());
            // Only `MODE_ALLOWED` gives true from the call itself; any other mode returned, such
            // as `MODE_IGNORED` or `MODE_ERRORED`, gives false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Reached when `appOpsManager` is null, the method lookup fails, the invoke throws, or
            // the result is not an `Integer`. Execution then continues to the final return.
            Log.e("PermissionHelper", "not support", e);
        }
        return true;
    }


    /**
     * 弹出“后台弹出界面”权限提示对话框
     * @param context
     * @param listener  取消回调
     */
    public static void reqTanchuangPer(final Activity context, final OnPermissionListener listener) {
        AskDialog dialog = new AskDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("悬浮窗相关操作需要“后台弹出界面”权限，请到“权限管理”—“后台弹出界面”权限选择允许")
                .setLeftText("取消")
                .setRightText("去设置")
                .build();
        // The confirm button sends the user to the app details page through `gotoAppDetailIntent`.
        // Only cancel reaches the listener, and a null listener is allowed.
        dialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                PermissionHelper.gotoAppDetailIntent(context);
            }

            @Override
            public void onClickCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * 请求录音和相机权限
     * @param aty       页面
     * @param listener  回调
     */
    public static void reqVideo(final BasePermissionAty aty, final PermissionListener listener) {
        // Requests `RECORD_AUDIO` and `CAMERA` together under `REQ_PERMISSION_CAMERA_And_RECORD`
        // and only relays the result: no toast or dialog on denial, whatever `never` is.
        XPermissionUtils.requestPermissions(aty, REQ_PERMISSION_CAMERA_And_RECORD, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean never) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
            @Override
            public void onPermissionGranted() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Cancel callback for `reqTanchuangPer`. It is distinct from
     * `XPermissionUtils.OnPermissionListener` used by the `req*` methods; the bare name inside
     * this class refers to this nested type.
     */
    public interface OnPermissionListener {
        void onCancel();
    }
}
