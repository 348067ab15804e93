// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): error kinds.
package com.mob.mobverify.exception;

public enum ErrorCode {
    C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR
}
