/*
 * Forwards one event id and its label unchanged to Umeng's MobclickAgent.
 */
package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件：交给友盟
 */
public class EventTracker {

    public static void track(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
