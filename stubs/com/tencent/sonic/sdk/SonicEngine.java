// Stand-in for Tencent VasSonic's SonicEngine (not served by a registry): has no page cache, so createSession returns
// null and the WebView loads the URL itself.
package com.tencent.sonic.sdk;

public final class SonicEngine {

    private static SonicEngine instance;

    private SonicEngine() {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance() must be called before getInstance()");
        }
        return instance;
    }

    /** No session: there is no Sonic cache or server in this build. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        return null;
    }
}
