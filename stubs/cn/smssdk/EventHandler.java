// Stand-in for the MobTech SMSSDK event handler (not served by a registry): receives the results of the SMSSDK stand-in.
package cn.smssdk;

public class EventHandler {

    /** Called with one of the SMSSDK.EVENT_* values, SMSSDK.RESULT_COMPLETE or RESULT_ERROR, and the event's data (a Throwable on error). */
    public void afterEvent(int event, int result, Object data) {
    }
}
