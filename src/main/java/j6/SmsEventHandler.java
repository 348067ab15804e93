package j6;

/**
 * The phone binding dialog's name for helper.SmsEventHandler.
 */
public class SmsEventHandler extends helper.SmsEventHandler {
    public SmsEventHandler(SmsCallback callback) {
        super(callback);
    }
}
