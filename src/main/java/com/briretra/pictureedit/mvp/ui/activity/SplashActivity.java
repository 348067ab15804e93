/*
 * Routes a launch to the welcome screen when the stored privacy agreement is set, or to the
 * privacy screen otherwise, then finishes itself with a fade transition. A launch whose intent
 * carries flag bit 4194304 finishes at once without routing.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import me.jessyan.autosize.internal.CancelAdapt;

public final class SplashActivity extends AppCompatActivity implements CancelAdapt {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if((this.getIntent().getFlags() & 4194304) != 0){
            this.finish();
        } else{
            this.initDatas();
        }
    }

    private void initDatas() {
        if(AppSettings.getInstance().isPrivacyAgreed()){
            this.navigateTo(WelcomeActivity.class);
        } else{
            this.navigateTo(PrivacyActivity.class);
        }
    }

    private void navigateTo(Class target) {
        this.startActivity(new Intent(this, target));
        this.finish();
        this.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
