/*
 * Minimal screen that only supplies its layout resource and performs no data setup.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.pictureedit.R;

public class TestActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_test;
    }


    @Override
    public void initDatas() {
    }

}
