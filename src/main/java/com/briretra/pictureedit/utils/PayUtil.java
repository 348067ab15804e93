/*
 * Starts payment and sign-in flows through the Alipay, QQ and WeChat SDKs. The Alipay calls block,
 * so each runs on a new thread and posts its result map to the caller's Handler as msg.obj. One of
 * the two flags in msg.what lets a single Handler tell payment results from authorization results.
 * QQ and WeChat payments copy OrderData fields into the SDK request and hand it to the installed
 * app, with no result returned here.
 */
package com.briretra.pictureedit.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.briretra.baseproject.bean.order.OrderData;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.Map;

public class PayUtil {


    /**
     * Values placed in Message.what; the receiving Handler switches on them.
     */
    public static final int SDK_ALI_PAY_FLAG = 1;
    public static final int SDK_ALI_AUTH_FLAG = 2;

    public static void aliPay(final Activity context,final String orderInfo, final Handler myHandler) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the payment flow returns, which is why this runs off the main
                // thread; the map reaches the Handler unchanged.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Unlike aliPay this is an instance method, so callers need a PayUtil object; results arrive
     * tagged SDK_ALI_AUTH_FLAG.
     */
    public void authV2(final Activity context,final String authInfo, final Handler myHandler) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(context);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_ALI_AUTH_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public static void  qqPay(Context context, OrderData data){
        LogUtil.e("QQ支付："+data.toString()+"\n时间："+System.currentTimeMillis());
        IOpenApi openApi = OpenApiFactory.getInstance(context, data.getAppId());
        // Checks run in order, installed app first and then "pay" API support; each failure shows
        // its own toast and returns before any request is built.
        if (!openApi.isMobileQQInstalled()) {
            ToastUtil.s(context.getString(R.string.toast_pay_fail_noqq));
            return;
        }
        if (!openApi.isMobileQQSupportApi("pay")) {
            ToastUtil.s(context.getString(R.string.toast_pay_fail_qqold));
            return;
        }
        PayApi api = new PayApi();
        api.appId = data.getAppId();
        // The timestamp string serves as serial number and, parsed, as timeStamp; a non-numeric
        // value throws NumberFormatException, which is not caught here.
        api.serialNumber = data.getTimestamp();
        api.callbackScheme = "qwallet" + "YOUR_QQ_APP_ID";
        api.tokenId = data.getTokenId();
        api.pubAcc = data.getPubAcc();
        api.pubAccHint = "支付完成";
        api.nonce = data.getNonce();
        api.timeStamp = Long.parseLong(data.getTimestamp());
        api.bargainorId = data.getBargainorId();
        api.sig = data.getSign();
        api.sigType = "HMAC-SHA1";
        // If checkParams rejects the request, nothing is sent and the user gets no message.
        if (api.checkParams()) {
            openApi.execApi(api);
        }
    }

    /**
     * Maps OrderData onto WeChat's request: bargainorId becomes partnerId and tokenId becomes
     * prepayId. No install check is made, and sendReq's result is ignored.
     */
    public static void weChatPay(Context context,OrderData data){
        LogUtil.e("OrderData=="+data.toString());
        IWXAPI msgApi= WXAPIFactory.createWXAPI(context,null);
        PayReq request = new PayReq();
        request.appId = data.getAppId();
        request.partnerId = data.getBargainorId();
        request.prepayId= data.getTokenId();
        request.nonceStr= data.getNonce();
        request.timeStamp= data.getTimestamp();
        request.packageValue = data.getPack();
        request.sign= data.getSign();
        msgApi.sendReq(request);
    }

}
