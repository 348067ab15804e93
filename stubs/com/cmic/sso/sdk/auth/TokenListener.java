// Stand-in for China Mobile's one-key-login SDK (com.cmic.sso.sdk, not served by a registry): token result callback.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject jsonObj);
}
