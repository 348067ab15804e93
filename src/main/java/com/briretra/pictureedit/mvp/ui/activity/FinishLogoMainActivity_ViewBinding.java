/*
 * Generated view binder for FinishLogoMainActivity. The constructor finds five views in source,
 * assigns three of them to the activity's home, back and imageView fields, and gives all five a
 * debouncing listener that calls onViewClicked. Each view is also kept in its own field so unbind
 * can detach its listener and drop every reference. unbind may run only once.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class FinishLogoMainActivity_ViewBinding implements Unbinder {
    private FinishLogoMainActivity target;

    private View homeView;

    private View backView;

    private View pictureView;

    private View againView;

    private View startView;

    @UiThread
    public FinishLogoMainActivity_ViewBinding(final FinishLogoMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onViewClicked'");
        target.home = Utils.castView(view, R.id.home, "field 'home'", ImageView.class);
        homeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_finish_main, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back_finish_main, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture1, "field 'imageView' and method 'onViewClicked'");
        target.imageView = Utils.castView(view, R.id.picture1, "field 'imageView'", ImageView.class);
        pictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // again and start have no activity field; only their listeners are installed and kept so
        // they can be removed.
        view = Utils.findRequiredView(source, R.id.again, "method 'onViewClicked'");
        againView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start, "method 'onViewClicked'");
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FinishLogoMainActivity target = this.target;
        // A second call fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home = null;
        target.back = null;
        target.imageView = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the activity through the anonymous listeners.
        homeView.setOnClickListener(null);
        homeView = null;
        backView.setOnClickListener(null);
        backView = null;
        pictureView.setOnClickListener(null);
        pictureView = null;
        againView.setOnClickListener(null);
        againView = null;
        startView.setOnClickListener(null);
        startView = null;
    }
}
