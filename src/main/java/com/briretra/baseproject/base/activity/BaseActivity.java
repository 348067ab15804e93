/*
 * Common base for the app's activities. Inside onCreate it inflates the subclass layout, binds
 * ButterKnife, prepares a LoadManager for loading dialogs, calls the subclass initDatas and
 * applies an ImmersionBar status bar, in that order. It also hides the soft keyboard when a touch
 * lands outside the focused EditText, and offers navigation, keyboard, dialog and EventBus
 * helpers. In onDestroy it unbinds views, releases the dialog manager, and uses reflection to
 * clear InputMethodManager and GestureBoostManager references back to the activity. Subclasses
 * must set the protected flags before onCreate runs to change startup.
 */
package com.briretra.baseproject.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.R;
import com.briretra.baseproject.utils.LoadManager;
import com.briretra.baseproject.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * des:统一管理activity 避免代码冗余
 */
public abstract class BaseActivity extends BasePermissionAty {
    /**
     * 当前类名
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutRes();

    /**
     * Called once in onCreate, after views are bound and the LoadManager exists, so it can use
     * bound fields and the dialog helpers.
     */
    public abstract void initDatas();

    protected int mStatusHeight;//状态栏高度
    protected boolean isOpenBar = true;//是否设置状态栏
    /**
     * Read only in onCreate and then reset to false. A subclass must set it to true before
     * onCreate to get the duplicate launcher check.
     */
    protected boolean isStartActivity = false;//是否检查重复从桌面图标启动
    protected boolean isScreenFit = false;

    /**
     * Must be true, together with isOpenBar, for onCreate to apply the status bar.
     */
    protected boolean isAgreePrivate = true;
    private Unbinder mUnbinder;
    private LoadManager mLoadManager;//加载框管理类

    static {
        // Runs once when the class is loaded, before any subclass instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Touch down时判断当前有没有输入法打开，有则隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked for keyboard hiding; it is then dispatched normally
        // through super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // 必不可少，否则所有的组件都不会有TouchEvent事件了
        return onTouchEvent(ev);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);                //去掉底层背景图
        Intent intent = getIntent();
        // When this activity is not the root of its task and was started from a launcher icon with
        // ACTION_MAIN, it finishes at once. It returns before any layout or binding, so onDestroy
        // later finds mUnbinder and mLoadManager null.
        if (isStartActivity && !isTaskRoot()) { // 解决多次根据桌面图标启动的问题
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (null != intent.getAction()) {
                    if (intent.getAction().equals(Intent.ACTION_MAIN)) {
                        finish();
                        return;
                    }
                }
            }
        }


        setContentView(getLayoutRes());
        isStartActivity = false;                //为后面的判断置为false；
        // Must follow setContentView, because binding looks up views in the inflated layout.
        mUnbinder = ButterKnife.bind(this);      //Bind Butterknife
        initLoadManager();
        initDatas();
        if (isAgreePrivate && isOpenBar) setStatusBar(R.color.colorPrimary);   // 设置沉浸式状态栏
    }

    private void initLoadManager() {
        mLoadManager = new LoadManager(this);
    }

    /**
     * 判断当前焦点是不是输入框，点击输入框就不隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // rectangle. Example: an EditText at (100,200) sized 300x50 gives right 400 and bottom
        // 250. A touch at (50,220) fails x > 100 and returns true, while a touch at (150,220)
        // returns false. The comparisons are strict, so a touch exactly on an edge counts as
        // outside.
        if (v != null && (v instanceof EditText)) {                  //如果获取焦点的view是EditText
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);                         //获得目前的view,左上角的坐标(x,y)
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();                       //这个view的高度 和 top值的和  为bottom值
            int right = left + v.getWidth();                        //这个view的宽度 和 left值的和 为right值
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        // 焦点不是输入框时不隐藏
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("act", "onRestart=" + getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("act", "onResume=" + getLocalClassName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("act", "onStart=" + getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("act", "onPause=" + getLocalClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("act", "onStop=" + getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unbind views, destroy the dialog manager, then clear platform references
        // to this activity before super.onDestroy.
        if (mUnbinder != null) {
            mUnbinder.unbind();                 //注销ButterKnife
        }
        if (mLoadManager != null) {
            mLoadManager.onDestroy();
        }
        fixHuaWeiMemoryLeak();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Calls the hidden windowDismissed method with the decor view's token. If the method
            // is absent or refused, the exception is printed and teardown continues.
            Method windowDismissedMethod = InputMethodManager.class.getDeclaredMethod("windowDismissed", IBinder.class);
            windowDismissedMethod.invoke(imm, getWindow().getDecorView().getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fixInputMethodManagerLeak(this);
        super.onDestroy();
        LogUtil.e("onDestroy()");
    }

    /**
     * 修复华为手机上GestureBoostManager持有Context导致的内存泄漏
     */

    public void fixHuaWeiMemoryLeak() {
        // Exact, case-sensitive match on the manufacturer string; all other devices return at
        // once.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }
        try {
            Class clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field field = clazz.getDeclaredField("sGestureBoostManager");
            field.setAccessible(true);
            // This is a static field, so the object argument is ignored and the singleton manager
            // is returned.
            Object manager = field.get(clazz);
            field = clazz.getDeclaredField("mContext");
            field.setAccessible(true);
            Object context = field.get(manager);
            if (context != null) {
                // The manager's context is cleared only if one is set. A missing class, a missing
                // field or a null manager lands in the catch and is printed.
                field.set(manager, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 去除InputMethodManager引用的Activity对象，防止内存泄漏
     *
     * @param mContext 要销毁的Activity
     */

    private void fixInputMethodManagerLeak(Context mContext) {

        if (mContext == null) {
            return;
        }

        // 通过反射，设置InputMethodManager的内部View引用为Null
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }


        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Null fields and non-View values are skipped and the loop goes on. A View owned
                // by this context is nulled. A View owned by another context stops the loop,
                // leaving the later field names unchecked.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == mContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                // A field missing on this platform version only prints the error, and the loop
                // moves to the next name.
                t.printStackTrace();
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBar(int resId) {
        // Applies the given colour resource with dark status bar text and sets fitsSystemWindows.
        ImmersionBar.with(this)
                .statusBarColor(resId)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }


    /**
     * 显示加载框
     */
    public void showLoadDialog() {
        // Each dialog helper does nothing if onCreate returned early, before the LoadManager was
        // created.
        if (mLoadManager != null) {
            mLoadManager.showLoadDialog();
        }
    }

    /**
     * 显示加载框
     */
    public void showCustomDialog(String msg) {
        LogUtil.e("运行了 =========" + msg);
        if (mLoadManager != null) {
            mLoadManager.showMsgDialogNow(msg, true);
        }
    }


    /**
     * 显示加载框
     */
    public void showCustomDialogNow() {
        if (mLoadManager != null) {
            mLoadManager.showLoadDialogNow();
        }
    }


    /**
     * 关闭加载框
     */
    public void dismissDialog() {
        if (mLoadManager != null) {
            mLoadManager.dismissDialog();
        }

    }


    /**
     * 显示键盘
     */
    public void showInputMethod() {
        // Nothing happens when no view has focus.
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.getCurrentFocus(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * 注册到EventBus
     */
    public void registerEventBus(Object subscribe) {
        // Checking first prevents EventBus from throwing when the same subscriber registers twice;
        // unregister likewise acts only on a registered subscriber.
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * 注销到EventBus
     */
    public void unregisterEventBus(Object subscribe) {
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    public int getStatusHeight(Context context) {
        // Returns -1 when the internal dimen class or field cannot be read. Otherwise it returns
        // the status bar height in pixels for that resource id.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 普通跳转页面
     */
    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, false, null);
    }

    /**
     * 含有Bundle通过Class打开编辑界面
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle just starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转到另一个页面
     *
     * @param finished 是否销毁此实例
     */
    public void gotoActivity(Class<?> cls, boolean finished) {
        gotoActivity(cls, finished, null);
    }

    /**
     * 跳转到另一个页面并且携带我想要携带的值
     */
    public void gotoActivity(Class<?> cls, boolean finished, Bundle bundle) {
        // The other gotoActivity overloads end here. With finished set to true, this activity
        // closes after the new one has been started.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finished) {
            finish();
        }

    }

}
