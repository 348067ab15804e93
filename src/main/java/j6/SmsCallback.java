/*
 * Implements LoginCallback's four events as defaults that forward to this interface's four
 * abstract methods; a get-code error goes to onVerifyError and the login-params event goes to
 * onVerifySuccess.
 */
package j6;

import helper.LoginCallback;

/**
 * The phone binding dialog's names for the SMS handler's callbacks.
 */
public interface SmsCallback extends LoginCallback {
    void onCodeSent();

    void onCodeError(String msg);

    void onVerifySuccess();

    void onVerifyError(String msg);

    @Override
    default void onGetCodeSuccess() {
        onCodeSent();
    }

    @Override
    default void onGetCodeFailed(String msg) {
        onCodeError(msg);
    }

    @Override
    default void onGetCodeError(String errorMsg) {
        onVerifyError(errorMsg);
    }

    @Override
    default void onLoginParamsNeeded() {
        onVerifySuccess();
    }
}
