// Stand-in for AllenVersionChecker's UIData (JitPack only): the download URL.
package com.allenliu.versionchecklib.v2.builder;

public final class UIData {
    String url;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String url) {
        this.url = url;
        return this;
    }
}
