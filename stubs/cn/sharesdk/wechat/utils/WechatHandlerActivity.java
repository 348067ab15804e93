// Stand-in for MobTech ShareSDK's WeChat callback activity (not served by a registry): the intent WeChat
// starts it with goes to the WeChat open SDK, which reports to the activity when it is an
// IWXAPIEventHandler; then it closes. Messages from WeChat never arrive here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof IWXAPIEventHandler) {
            WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), (IWXAPIEventHandler) this);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
