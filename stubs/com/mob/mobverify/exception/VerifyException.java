// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): a failure with its kind.
package com.mob.mobverify.exception;

public class VerifyException extends Exception {

    public VerifyException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
    }
}
