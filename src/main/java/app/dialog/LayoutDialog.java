/*
 * Base dialog that, inside its constructor, removes the title bar, makes the window background
 * transparent and allows cancelling by a touch outside. It also inflates the subclass layout from
 * getLayoutId and stretches the window to the display width. onFirstShow runs once, right after
 * the first show.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretra.pictureedit.R;

public abstract class LayoutDialog extends Dialog {
    protected final String className;
    protected final String simpleName;
    protected View contentView;
    private boolean firstShow = true;

    public LayoutDialog(Context context) {
        this(context, 0);
    }

    public LayoutDialog(Context context, int theme) {
        super(context, theme);
        className = this.getClass().getName();
        simpleName = this.getClass().getSimpleName();
        // initView runs inside this constructor, so getLayoutId and the overridable window methods
        // execute before subclass fields are initialized.
        initView(context);
    }

    private void initView(Context context) {
        // Android requires requestWindowFeature before setContentView, so the window is configured
        // before the layout is set.
        configureWindow(context);
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        applyWindowSize(context);
    }

    protected void applyWindowSize(Context activity) {
        Window window = getWindow();
        // The context is cast to Activity, so any context given to the constructor must be an
        // Activity.
        Display d = ((Activity) activity).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params =
                window.getAttributes();
        params.width = d.getWidth();
        window.setAttributes(params);
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;

    }

    protected void configureWindow(Context activity) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setCanceledOnTouchOutside(true);
    }

    protected abstract
    int getLayoutId();

    protected void onFirstShow() {
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        if (firstShow) {
            // Becomes false here, so later show calls skip onFirstShow.
            firstShow = !firstShow;
            onFirstShow();
        }
    }
}
