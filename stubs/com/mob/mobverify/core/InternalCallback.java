// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): result callback.
package com.mob.mobverify.core;

import com.mob.mobverify.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T result);

    void onFailure(VerifyException e);
}
