/*
 * Receives callbacks that WeChat delivers to the app. A message request from WeChat brings the
 * app's own launch activity to the front. A show-message request carrying app-extend data toasts
 * its extra info. A mini-program launch response has its extra message logged, and other requests
 * are only logged.
 */
package com.briretra.pictureedit.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.briretra.baseproject.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信Entry界面
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // The launch intent comes from the package manager for this app's own package, so
            // WeChat returns the user to the app's launcher entry rather than to this activity.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            WXMediaMessage.IMediaObject obj = msg.mediaObject;

            if(obj!= null){
                // Only WXAppExtendObject payloads carry extInfo; other media types are ignored
                // without feedback.
                if (obj instanceof WXAppExtendObject) {
                    WXAppExtendObject appdata = (WXAppExtendObject)obj;
                    Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.e("baseresp.getType = "+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        //小程序回调
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast relies on the type check above; responses of any other type fall through
            // with no action.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;
            LogUtil.e("微信回调："+extraData);
        }

    }
}
