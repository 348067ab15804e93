// Stand-in for China Mobile's one-key-login SDK (com.cmic.sso.sdk, not served by a registry): there is no operator
// network here, so every token request answers failure (result code 200010, SIM/operator not recognised).
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "operator network not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(200010, result);
    }
}
