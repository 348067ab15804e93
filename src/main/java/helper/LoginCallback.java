package helper;

/**
 * What the SMS handler tells the login screen: the code was sent or not, and whether the code the
 * user typed was accepted (then the login request is due).
 */
public interface LoginCallback {
    void onGetCodeSuccess();

    void onGetCodeFailed(String msg);

    void onGetCodeError(String errorMsg);

    void onLoginParamsNeeded();
}
