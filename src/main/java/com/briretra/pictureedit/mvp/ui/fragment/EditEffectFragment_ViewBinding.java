/*
 * Connects EditEffectFragment's view fields and its close/complete click handler to an inflated
 * layout, and disconnects them again. The constructor looks up each required view by id, casts it
 * and stores it in the fragment; the close and complete views also get click listeners forwarding
 * to onViewClicked, and they are kept so unbind can detach those listeners. unbind clears every
 * bound field and may run only once; a second call throws.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;

public class EditEffectFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a repeated call.
     */
    private EditEffectFragment target;
    private View viewEditClose;
    private View viewEditComplete;

    @UiThread
    public EditEffectFragment_ViewBinding(final EditEffectFragment editEffectFragment, View view) {
        this.target = editEffectFragment;
        // ButterKnife fails here if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        editEffectFragment.mEffectView = (ImageView) Utils.findRequiredViewAsType(view, R.id.effect_view, "field 'mEffectView'", ImageView.class);
        editEffectFragment.mEffectBotLayout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.effect_bot_layout, "field 'mEffectBotLayout'", LinearLayout.class);
        editEffectFragment.mTitleList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.effect_title_list, "field 'mTitleList'", RecyclerView.class);
        editEffectFragment.mProgressBar = (CenterSeekBar) Utils.findRequiredViewAsType(view, R.id.effect_progress, "field 'mProgressBar'", CenterSeekBar.class);
        editEffectFragment.mProgressCount = (TextView) Utils.findRequiredViewAsType(view, R.id.effect_fun_count, "field 'mProgressCount'", TextView.class);
        editEffectFragment.mEffectFunList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.effect_function_list, "field 'mEffectFunList'", RecyclerView.class);
        // The close view is looked up once and then used both for the field and for the click
        // listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
        editEffectFragment.mCloseView = (ImageView) Utils.castView(findRequiredView, R.id.edit_close, "field 'mCloseView'", ImageView.class);
        this.viewEditClose = findRequiredView;
        // Forwards through doClick to the fragment, which applies its own AntiShake check as well.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                editEffectFragment.onViewClicked(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
        editEffectFragment.mCompleteView = (ImageView) Utils.castView(findRequiredView2, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
        this.viewEditComplete = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                editEffectFragment.onViewClicked(view2);
            }
        });
        editEffectFragment.mEditCompare = (ImageView) Utils.findRequiredViewAsType(view, R.id.edit_compare, "field 'mEditCompare'", ImageView.class);
        editEffectFragment.mOriginalImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.effect_original, "field 'mOriginalImage'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EditEffectFragment editEffectFragment = this.target;
        // A cleared target means bindings were already released, so a second unbind fails loudly.
        if (editEffectFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this, the fragment's null checks in updateTitleSelection and hideOriginalImage are
        // what keep late callbacks, such as the delayed hide, away from released views.
        editEffectFragment.mEffectView = null;
        editEffectFragment.mEffectBotLayout = null;
        editEffectFragment.mTitleList = null;
        editEffectFragment.mProgressBar = null;
        editEffectFragment.mProgressCount = null;
        editEffectFragment.mEffectFunList = null;
        editEffectFragment.mCloseView = null;
        editEffectFragment.mCompleteView = null;
        editEffectFragment.mEditCompare = null;
        editEffectFragment.mOriginalImage = null;
        // Detaching the listeners stops released views from calling back into the fragment.
        this.viewEditClose.setOnClickListener(null);
        this.viewEditClose = null;
        this.viewEditComplete.setOnClickListener(null);
        this.viewEditComplete = null;
    }
}
