/*
 * Connects LogoTouchActivity2's annotated fields and click handler to views in its layout. The
 * constructor finds each view by id and casts it into the matching activity field. It also wires
 * edit_complete, back and edit_close to onViewClicked through debouncing listeners. It keeps those
 * three views so that unbind can detach their listeners. unbind may run once, and it clears both
 * the activity fields and the references held here.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.StickerView3;

public class LogoTouchActivity2_ViewBinding implements Unbinder {
    private LogoTouchActivity2 target;

    private View completeView;
    private View backView;
    private View closeView;

    /**
     * findRequiredView and findRequiredViewAsType fail if an id is absent or has the wrong type,
     * so activity_logo_touch2 must contain every id bound here. The description strings only label
     * that failure.
     */
    @UiThread
    public LogoTouchActivity2_ViewBinding(LogoTouchActivity2 target,View source){
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
        target.mCompleteView = Utils.castView(view,R.id.edit_complete,"field 'mCompleteView'",TextView.class);
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // These views only fill activity fields and get no listener, so nothing about them is kept
        // for unbind.
        target.mStickersView = Utils.findRequiredViewAsType(source,R.id.stickers_view,"field 'mStickersView'",ImageViewTouch.class);
        target.mStickerTool = Utils.findRequiredViewAsType(source,R.id.stickers_tool,"field 'mStickerTool'",StickerView3.class);
        target.mReplaceView = Utils.findRequiredViewAsType(source,R.id.stickers_nor_view,"field 'mReplaceView'",ImageView.class);

        target.mTopTitle = Utils.findRequiredViewAsType(source,R.id.top_title,"field 'mTopTitle'",TextView.class);

        view = Utils.findRequiredView(source,R.id.back,"field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view,R.id.back,"field 'back'",ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // edit_close has no field in the activity, so only its view is kept, and only so that
        // unbind can remove the listener.
        view = Utils.findRequiredView(source,R.id.edit_close,"method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LogoTouchActivity2 target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCompleteView = null;
        target.mStickersView = null;
        target.mStickerTool = null;
        target.mReplaceView = null;
        target.mTopTitle = null;
        target.back = null;

        // Removing the listeners stops these views from calling onViewClicked on an activity whose
        // fields are now null.
        completeView.setOnClickListener(null);
        completeView = null;

        backView.setOnClickListener(null);
        backView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
