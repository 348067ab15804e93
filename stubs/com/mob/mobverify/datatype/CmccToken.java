// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): China Mobile's token answer;
// result code 103000 is success.
package com.mob.mobverify.datatype;

import org.json.JSONObject;

public class CmccToken extends OperatorToken {
    private final int code;
    private final JSONObject json;

    public CmccToken(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    @Override
    public boolean isSuccess() {
        return code == 103000;
    }

    @Override
    public String getErrorMessage() {
        return json == null ? String.valueOf(code) : json.optString("desc", String.valueOf(code));
    }
}
