package com.briretra.baseproject.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. One request is tracked at a time: its code and listener are kept
 * until the activity passes the result on through onRequestPermissionsResult.
 */
public class XPermissionUtils {

    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;
    /** Activity that made the pending request, so releaseListener keeps a live request. */
    private static WeakReference<Activity> mActivity;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * alwaysDenied is true when at least one denied permission can no longer be asked for
         * ("don't ask again"), so only the app settings can grant it.
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Asks for the permissions not yet granted. When all are granted already, the listener's
     * onPermissionGranted runs at once and no dialog is shown.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        mActivity = new WeakReference<>(activity);
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        } else if (listener != null) {
            listener.onPermissionGranted();
        }
    }

    /**
     * Asks again for permissions that were denied, reporting to the listener of the last
     * requestPermissions when requestCode matches its code.
     */
    public static void requestPermissionsAgain(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * To be called from the activity's onRequestPermissionsResult. Results for another request
     * code are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (mRequestCode == -1 || requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            // An interrupted request comes back empty and counts as denied.
            mOnPermissionListener.onPermissionDenied(new String[0], false);
        } else if (denied.isEmpty()) {
            mOnPermissionListener.onPermissionGranted();
        } else {
            boolean alwaysDenied = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    alwaysDenied = true;
                    break;
                }
            }
            mOnPermissionListener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }

    /**
     * Called whenever an activity is destroyed: drops the pending listener unless the activity that
     * made the request is still alive, so a finished screen is not kept in memory.
     */
    public static void releaseListener() {
        Activity owner = mActivity == null ? null : mActivity.get();
        if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
            return;
        }
        mOnPermissionListener = null;
        mRequestCode = -1;
        mActivity = null;
    }

    /**
     * Whether the camera can really be opened; some systems report the permission granted while
     * blocking the device.
     */
    public static boolean isCameraEnable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }
}
