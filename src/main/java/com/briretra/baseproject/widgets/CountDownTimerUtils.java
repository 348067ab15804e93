package com.briretra.baseproject.widgets;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: while it runs the button is disabled and reads "Ns后重新获取";
 * at the end it is enabled again with "重新获取". Stops by itself once the activity is finishing.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final Activity mActivity;
    private final TextView mTextView;

    public CountDownTimerUtils(Activity activity, TextView textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isGone()) {
            cancel();
            return;
        }
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Rounded up, so a 60 s countdown starts at "60s".
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        if (isGone()) {
            return;
        }
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }

    private boolean isGone() {
        return mTextView == null || mActivity == null || mActivity.isFinishing();
    }
}
