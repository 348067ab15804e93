// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): an operator's token answer.
package com.mob.mobverify.datatype;

public abstract class OperatorToken {
    public abstract boolean isSuccess();

    public abstract String getErrorMessage();
}
