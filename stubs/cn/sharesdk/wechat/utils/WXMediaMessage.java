// Stand-in for MobTech ShareSDK's WeChat message (not served by a registry).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
