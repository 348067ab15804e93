// Stand-in for MobTech ShareSDK's DingTalk platform (not served by a registry).
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

public class Dingding extends Platform {
    public static final String NAME = "Dingding";

    public Dingding() {
        super(NAME, "com.alibaba.android.rimet");
    }
}
