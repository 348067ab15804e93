// Stand-in for MobTech ShareSDK's WeChat app-extend object (not served by a registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
