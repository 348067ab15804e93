/*
 * Gives ad fragments a fixed view lifecycle: onCreateView inflates the subclass's layout once into
 * rootView, reuses it afterwards and calls refreshBundle whenever it hands that view back, and
 * onViewCreated then calls initView followed by loadData. Subclasses supply only the layout id and
 * override these three hooks. Every other lifecycle callback here only logs under the subclass's
 * name and defers to Fragment.
 */
package com.briretra.advert.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public abstract class LibBaseFragment extends Fragment {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass, for example
     * CsjNativeAdFragment.
     */
    final protected String tag = getClass().getSimpleName();
    protected View rootView;
    public void refreshBundle(){
        Log.d(tag, "refreshBunble: // -----------------------------------------------------");
    }
    public void initView(View view){
        Log.d(tag, "initView: // -----------------------------------------------------");

    }
        /**
         * Layout resource used by onCreateView; it is read only while rootView is still null.
         */
        protected abstract int getLayoutId();
    public void loadData(){
        Log.d(tag, "loadData: // -----------------------------------------------------");
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(tag, "onAttach: // -----------------------------------------------------");
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate: // -----------------------------------------------------");
        super.onCreate(savedInstanceState);

    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView: // -----------------------------------------------------");
        try {
            // rootView is not cleared in onDestroyView, so a fragment whose view is recreated gets
            // the same view object back instead of a fresh inflation.
            if(this.rootView == null){
                this.rootView = inflater.inflate(this.getLayoutId(), container, false);
                this.rootView.setTag(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.rootView != null) {
            refreshBundle();
            return this.rootView;
        }else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy: // -----------------------------------------------------");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(tag, "onDestroyView: // -----------------------------------------------------");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.d(tag, "onPause: // -----------------------------------------------------");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(tag, "onResume: // -----------------------------------------------------");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(tag, "onStart: // -----------------------------------------------------");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes rootView rather than the view argument. initView runs before loadData because
        // subclasses read the views that initView sets up.
        initView(this.rootView);
        loadData();
    }
}
