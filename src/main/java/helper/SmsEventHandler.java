/*
 * afterEvent reposts each SDK event to a main-looper Handler. There the event type and the result
 * pick one of four callbacks, and other events are ignored.
 */
package helper;

import android.os.Handler;
import android.os.Looper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * SMSSDK event handler shared by the login screen and the phone binding dialog: each SMS event is
 * handed to the callback on the main thread.
 */
public class SmsEventHandler extends EventHandler {
    private final LoginCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmsEventHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The failure text is a Throwable's message, or else String.valueOf(data), which
                // gives "null" for null data.
                String msg = data instanceof Throwable ? ((Throwable) data).getMessage() : String.valueOf(data);
                // A completed code request means the SMS was sent; any other result goes to
                // onGetCodeFailed with the message.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        callback.onGetCodeSuccess();
                    } else {
                        callback.onGetCodeFailed(msg);
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // A completed submit leads to onLoginParamsNeeded, and a rejected code goes to
                    // onGetCodeError.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        callback.onLoginParamsNeeded();
                    } else {
                        callback.onGetCodeError(msg);
                    }
                }
            }
        });
    }
}
