// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): base of the operators' one-key logins.
package com.mob.mobverify.login;

import android.content.Context;

import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.OperatorToken;

public abstract class BaseOneKeyLogin {
    protected Context context;

    public abstract void getAccessToken(InternalCallback<OperatorToken> callback);
}
