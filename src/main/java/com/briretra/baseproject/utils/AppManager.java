/*
 * Keeps the process-wide list of open activities and registered services behind one eagerly
 * created singleton, and finishes activities by class, by position or all at once. Activities
 * enter only through addActivity, and the last one added is treated as the top. Every finish
 * method removes the entry from the list before calling finish(), and the loops walk from the end
 * so that removals never shift entries still to be visited. Services live in a Vector whose add,
 * remove and lookup methods lock on the singleton. Static helpers query the system's running tasks
 * and detect a quick double press of back, which exits through finishAllActivity.
 */
package com.briretra.baseproject.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.baseproject.base.service.BaseService;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * activity堆栈式管理
 *
 */
public class AppManager {

    private static final String TAG = AppManager.class.getSimpleName();

    /**
     * Ordered by registration, so the last element is the top of the stack; the synchronized
     * wrapper guards each single call on the list.
     */
    private static List<Activity> activityStack = Collections.synchronizedList(new LinkedList<Activity>());

    private static AppManager instance = new AppManager();

    /**
     * Registered services; addService, removeService and getService all lock on the singleton
     * instance before touching it.
     */
    private Vector<BaseService> services = new Vector<BaseService>();

    private BaseApp application;

    private Context context;

    /**
     * Results of getAppStatus: 1 when the package owns the front task, 2 when it owns some other
     * listed task, 3 when it owns none of them.
     */
    public static final int STATUS_TASK_TOP = 1;
    public static final int STATUS_IN_TASK = 2;
    public static final int STATUS_NO_IN_TASK = 3;

    private AppManager() {
    }

    /**
     * Returns the live list itself, so a caller that changes it changes what the finish methods
     * see.
     */
    public static List<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        return instance;
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static int getAppStatus(Context context, String packageName) {
        // Only the first 20 reported tasks are checked; a task belongs to the package when either
        // its top or its base activity does, tested first on the front task at index 0 and then on
        // every listed task.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(20);

        ActivityManager.RunningTaskInfo taskInfo = rti.get(0);
        if (taskInfo.topActivity.getPackageName().equals(packageName) || taskInfo.baseActivity.getPackageName().equals(packageName)) {
            return STATUS_TASK_TOP;
        }

        for (ActivityManager.RunningTaskInfo info : rti) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                return STATUS_IN_TASK;
            }
        }
        return STATUS_NO_IN_TASK;
    }

    /**
     * 获取当前最顶层的ActivityName
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single task and returns the class name of its top activity, or an empty
        // string when the list is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null)
            return runningTaskInfos.get(0).topActivity.getClassName();
        else
            return "";
    }

    /**
     * 连续按两次返回按键退出
     *  buffer = new long[2];
     */
    public static boolean multiClickExitEvent(long[] clickBuffer) {
        //连续按2次返回键退出
        System.arraycopy(clickBuffer, 1, clickBuffer, 0, clickBuffer.length - 1);
        // The buffer is a sliding window of press times: the shift drops the oldest and the newest
        // goes at the end, so clickBuffer[0] is the press from length-1 presses ago. With length 2
        // and presses at 1000 and 1300 ms, 1000 >= 1300 - 500, so the app exits and true is
        // returned; a gap over 500 ms returns false.
        clickBuffer[clickBuffer.length - 1] = SystemClock.uptimeMillis();
        if (clickBuffer[0] >= (SystemClock.uptimeMillis() - 500)) {
            AppManager.getAppManager().AppExit();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Exiting means finishing every registered activity; an exception is printed rather than
     * passed to the caller.
     */
    public void AppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The finish methods can only reach activities added here; duplicates are not checked, so
     * adding the same activity twice stores two entries.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void addService(BaseService service) {
        // Locks on the singleton, the same monitor used by removeService and getService; a null
        // service is ignored.
        synchronized (instance) {
            if (service != null) {
                this.services.add(service);
                printAllService();
            }
        }
    }

    /**
     * 获取当前Acitivity（堆栈中最后一个压入的)
     */
    public Activity currentActivity() {
        // Returns the last-added activity, or null when the list is empty; the count is logged on
        // every call.
        Activity activity = null;
        try {
            Logger.t(TAG).i("当前Activity总数量=" + activityStack.size());
            if (activityStack.size() > 0) {
                activity = activityStack.get(activityStack.size() - 1);
                Logger.t(TAG).i("当前的acitivity=" + activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Removes the top entry before finishing it, so the list no longer counts it.
        if (activityStack.size() > 0) {
            Activity activity = activityStack.get(activityStack.size() - 1);
            if (activity != null) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }/**
     * 从栈顶开始结束Activity，直到指定的Activity（含）为止
     */
    public void finishActivityForClearTop(Class<?> cls) {
        // A first pass confirms cls is present at all; without it the loop below would finish
        // every activity when cls is absent.
        boolean inActicily=false;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                inActicily = true;
            }
        }
        if (inActicily) {
            // Walks down from the top finishing each activity, finishes the first exact-class
            // match and then stops; with [A, B, C, D] and cls B it finishes D, C, then B, leaving
            // [A]. Removing index i only shifts entries above i, which are already gone.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                    break;
                }
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param cls Class名称
     */
    public void finishActivity(Class<?> cls) {
        // Finishes every instance whose class equals cls exactly; subclasses do not match.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Runs from the end because each call removes its entry, leaving lower indices in place.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            finishActivity(activityStack.get(i));
        }
    }

    /**
     * Keeps every activity whose exact class matches the argument's, other instances included, and
     * finishes the rest.
     */
    public void finishOtherActivity(Activity activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (!activityStack.get(i).getClass().equals(activity.getClass())) {
                finishActivity(activityStack.get(i));
            }
        }
    }

    public void finishOtherActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 从堆栈中移除指定的Activity
     *
     * @param activity Activity
     */
    public void removeActivity(Activity activity) {
        // Logs whether the activity was in the list; removing an absent one changes nothing and
        // logs false.
        boolean remove = activityStack.remove(activity);
        LogUtil.e("removeActivity:" + activity + " --> " + remove);

    }


    public void removeService(BaseService service) {
        synchronized (instance) {
            if (service != null) {
                this.services.remove(service);
            }
            printAllService();
        }
    }

    public void removeService(Class<?> cls) {
        synchronized (instance) {
            if (cls == null) {
                return;
            }
            // iterate over a copy, removeService(BaseService) modifies the list
            for (BaseService service : new ArrayList<>(services)) {
                if (service.getClass().equals(cls)) {
                    removeService(service);
                }
            }
            printAllService();
        }
    }

    /**
     * Returns the first registered service of exactly class cls, or null when cls is null or
     * nothing matches.
     */
    public Service getService(Class<?> cls) {
        synchronized (instance) {
            if (cls == null) {
                return null;
            }
            for (BaseService service : services) {
                if (service.getClass().equals(cls)) {
                    return service;
                }
            }
            return null;
        }
    }

    /**
     * Takes no lock itself; the service methods above call it while holding the singleton lock.
     */
    public void printAllService() {
        if (this.services == null || this.services.size() <= 0) {
            return;
        }
        Log.e(TAG, "[printAllService]------------------------------");
        for (int i = 0; i < this.services.size(); i++) {
            Log.e(TAG, "[printAllService]" + this.services.get(i));
        }
        Log.e(TAG, "[printAllService]------------------------------");
    }

    public BaseApp getApplication() {
        return application;
    }

    /**
     * Also stores the application context, replacing any context set earlier; a null application
     * throws here.
     */
    public void setApplication(BaseApp application) {
        this.application = application;
        setContext(this.application.getApplicationContext());
    }

    public int size() {
        if (AppManager.activityStack == null) {
            return 0;
        }
        return activityStack.size();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("AppManager [activityStack.size()=").append(activityStack.size()).append("");

        return sb.toString();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
