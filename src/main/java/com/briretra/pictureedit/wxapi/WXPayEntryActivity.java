/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the incoming intent to an IWXAPI,
 * which calls back onReq or onResp on this activity. onResp passes the response to
 * handlePayResult. For pay responses, that method opens one of two recharge screens with the error
 * code as an extra, choosing between them by the AppSettings permission flag and loading them by
 * class name. If the screen class cannot be loaded or the code is -2, it posts an EventMessage on
 * EventBus instead.
 */
package com.briretra.pictureedit.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.pictureedit.AppSettings;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent reuses it, which works because onCreate always runs before
     * any new intent arrives.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
        Log.e("WXPayEntryActivity", "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so getIntent returns the new one; without it the
        // original launch intent would be handled again.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("WXPayEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXPayEntryActivity", "onResp");
        handlePayResult(resp,this);
    }



    private void handlePayResult(BaseResp resp, Context context) {
        // Responses of any other type are ignored, and the activity is not finished for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付返回结果
            LogUtil.e("onResponse: 支付回调 response.errCode = " + resp.errCode);

            try {
                if (resp.errCode != -2) {
                    Log.i("WXPayEntryActivity", "onResponse: 支付回调 准备打开" + resp);
                    if (AppSettings.getInstance().isPermissionFlag()) {
                        // The target class is looked up by name at runtime, so this module builds
                        // without it; if it is absent, the catch below reports the result through
                        // EventBus instead.
                        Class<?> activity = Class.forName("com.briretra.audiorecord.mvp.ui.activity.VipRechargeActivity");
                        Intent intent = new Intent(context, activity);
                        intent.putExtra("type", "wx_pay");
                        intent.putExtra("wx_pay_result", resp.errCode);
                        context.startActivity(intent);
                    } else {
                        Class<?> activity = Class.forName("com.briretra.audiorecord.mvp.ui.activity.CallCoinActivity");
                        Intent intent = new Intent(context, activity);
                        intent.putExtra("type", "wx_pay");
                        intent.putExtra("wx_pay_result", resp.errCode);
                        context.startActivity(intent);
                    }
                }else {
                    EventBus.getDefault().post(new EventMessage(7));
                }
            } catch (ClassNotFoundException e) {
                // Fallback when the screen cannot be opened: code 0 posts message 8 and any other
                // code posts 7, so listeners still learn the outcome.
                if (resp.errCode == 0) {
                    LogUtil.e("支付成功");
                    EventBus.getDefault().post(new EventMessage(8));
                } else {
                    EventBus.getDefault().post(new EventMessage(7));
                }
                LogUtil.e("onResponse: 支付回调 打开失败" + resp.errCode + ",msg=" + resp.errStr);
                e.printStackTrace();
            }
            // Runs after either the try or the catch completes, so the activity closes after every
            // pay response.
            finish();
        }
    }
}
