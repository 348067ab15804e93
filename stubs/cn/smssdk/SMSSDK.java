// Stand-in for the MobTech SMS verification SDK (not served by a registry): no SMS leaves the device; the code it
// generates at random per phone is kept here, readable through lastCodeSentTo(phone) as the user would read the message.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Map<String, String> SENT = new HashMap<>();
    private static final Map<String, String> PENDING = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private SMSSDK() {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** "Sends" a new 4-digit code to the phone: it replaces any earlier code for that phone. */
    public static void getVerificationCode(String country, String phone) {
        if (isEmpty(phone)) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("phone number is empty"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            SENT.put(phone, code);
            PENDING.put(phone, code);
        }
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /** Accepts the code last sent to the phone, once; anything else is an error. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (SMSSDK.class) {
            expected = phone == null ? null : PENDING.get(phone);
            if (expected != null && expected.equals(code)) {
                PENDING.remove(phone);
            }
        }
        if (expected == null) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("no unused code was sent to this phone"));
        } else if (!expected.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("verification code is wrong"));
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    /** The text of the last code "sent" to the phone (used or not), or null if none was sent. */
    public static synchronized String lastCodeSentTo(String phone) {
        return SENT.get(phone);
    }

    private static void report(int event, int result, Object data) {
        List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<>(HANDLERS);
        }
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
