// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): China Mobile token callback.
package com.mob.mobverify.util;

import org.json.JSONObject;

public interface CmListener {
    void onGetTokenComplete(int code, JSONObject jsonObj);
}
