// Stand-in for Tencent VasSonic's SonicSession (not served by a registry): links a URL to its client, caches nothing.
package com.tencent.sonic.sdk;

public class SonicSession {

    final String url;
    private SonicSessionClient client;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (this.client != null || client == null) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    /** destroy(), under the name the project calls: unbinds the client. */
    public void i() {
        if (client != null) {
            client.bindSession(null);
            client = null;
        }
    }
}
