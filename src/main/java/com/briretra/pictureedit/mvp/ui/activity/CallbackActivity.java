/*
 * Receives QQ open-payment callback intents and passes them to the SDK, which reports back through
 * onOpenResponse. onCreate handles the launching intent, and onNewIntent handles later ones. Each
 * response is turned into an EventBus message, and the activity then finishes.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briretra.baseproject.bean.EventMessage;
import com.briretra.pictureedit.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.greenrobot.eventbus.EventBus;

public class CallbackActivity extends Activity implements IOpenApiListener {
    String appId = "YOUR_QQ_APP_ID";
    IOpenApi openApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must be created here, because onNewIntent reuses it.
        openApi = OpenApiFactory.getInstance(this, appId);//appId
        openApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this callback.
        setIntent(intent);
        openApi.handleIntent(intent,this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        String toastMsg = "";
        // Both a null response and a response that is not a payment fall through to event 10 with
        // the failure text.
        if (baseResponse == null) {
            toastMsg = getString(R.string.toast_coin_pay_fail);
        } else if (baseResponse instanceof PayResponse) {
            PayResponse openResp = (PayResponse) baseResponse;
            if (openResp.isSuccess()) {
                // A successful payment through WeChat posts event 10 with an empty message instead
                // of event 9.
                if (openResp.isPayByWeChat()) {
                    toastMsg = "";
                } else {
                    // Any other success posts event 9 and returns early, skipping the event 10
                    // post below.
                    EventBus.getDefault().post(new EventMessage(9));
                    finish();
                    return;
                }
            } else {
                toastMsg = getString(R.string.toast_coin_pay_cancel);
            }
        } else {
            toastMsg = getString(R.string.toast_coin_pay_fail);
        }
        EventMessage eventMessage = new EventMessage(10);
        eventMessage.setMsg(toastMsg);
        EventBus.getDefault().post(eventMessage);
        finish();
    }


}
