/*
 * Connects MyLogoActivity's annotated text and image fields to its layout. It routes clicks on
 * addLogo, back, clean_logo and the two check boxes to onViewClicked. Each clickable view gets a
 * debouncing listener and is kept in a field so that unbind can remove it. The check boxes are not
 * assigned to activity fields here; MyLogoActivity looks them up itself in initDatas. unbind may
 * run once and clears the activity fields along with these references.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class MyLogoActivity_ViewBinding implements Unbinder {

    private MyLogoActivity target;

    private View addLogoView;
    private View backView;
    private View cleanLogoView;
    private View noLogoCheckBoxView;
    private View logoCheckBoxView;

    /**
     * Every id below is required: a missing view or a wrong type makes construction fail, so
     * activity_my_logo must provide them all.
     */
    @UiThread
    public MyLogoActivity_ViewBinding(final MyLogoActivity target, View source){
        this.target = target;
        View view;
        view = Utils.findRequiredView(source,R.id.addLogo, "field 'addLogo' and method 'onViewClicked'");
        target.addLogo = Utils.castView(view, R.id.addLogo,"field 'addLogo'", TextView.class);
        addLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // no_logo and mTopTitle get no listener, so nothing about them is kept for unbind.
        target.no_logo = Utils.findRequiredViewAsType(source, R.id.no_logo,"field 'no_logo'", TextView.class);
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title,"field 'mTopTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.back,"field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back,"field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.clean_logo,"field 'cleanlogo' and method 'onViewClicked'");
        target.cleanlogo = Utils.castView(view, R.id.clean_logo,"field 'cleanlogo'", ImageView.class);
        cleanLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Only a listener is attached to each check box. A CheckBox toggles itself before its
        // click listener runs, so onViewClicked already sees the new checked state.
        view = Utils.findRequiredView(source,R.id.no_logo_checkbox, "method 'onViewClicked'");
        noLogoCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source,R.id.logo_checkBox, "method 'onViewClicked'");
        logoCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }
    @Override
    public void unbind() {
        MyLogoActivity target = this.target;
        // Calling unbind again throws, because target was already cleared by the first call.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.addLogo = null;
        target.no_logo = null;
        target.mTopTitle = null;
        target.back = null;
        target.cleanlogo = null;

        // Removing the listeners stops these views from calling onViewClicked on the activity
        // after its bound fields are cleared.
        addLogoView.setOnClickListener(null);
        addLogoView = null;
        backView.setOnClickListener(null);
        backView = null;
        cleanLogoView.setOnClickListener(null);
        cleanLogoView = null;
        noLogoCheckBoxView.setOnClickListener(null);
        noLogoCheckBoxView = null;
        logoCheckBoxView.setOnClickListener(null);
        logoCheckBoxView = null;
    }
}
