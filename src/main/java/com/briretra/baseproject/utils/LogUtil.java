/*
 * Wraps the Orhanobut Logger so that every logging call is dropped unless initLogger has set the
 * static switch to true. initLogger must run before logging starts, because it both sets that
 * switch and registers the pretty-format adapter that prints each message with thread info, two
 * stack frames and the fixed tag.
 */
package com.briretra.baseproject.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LogUtil {

    /**
     * When false, every logging method returns without calling Logger. Only initLogger changes it.
     */
    private static boolean isShowLog = false;
    /**
     * Tag handed to the pretty format strategy in initLogger; nothing here changes it afterwards.
     */
    private static String TAG = "lzr";

    public static void d(String message, String tag) {
        if (isShowLog) {
            Logger.d(message);
        }
    }

    public static void e(String message) {
        if (isShowLog) {
            Logger.e(message);
        }
    }

    public static void i(String message) {
        if (isShowLog) {
            Logger.i(message);
        }
    }

    public static void initLogger(boolean isShow) {
        isShowLog = isShow;
        // Each entry shows thread info and two call-stack frames, and methodOffset moves the point
        // from which those frames are counted.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(TAG)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // The isLoggable of this second adapter always returns false, so it prints nothing.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    public static void json(String json) {
        if (isShowLog) {
            Logger.json(json);
        }
    }

    public static void other(Object object) {
        if (isShowLog) {
            Logger.d(object);
        }
    }

    public static void v(String message) {
        if (isShowLog) {
            Logger.v(message);
        }
    }

    public static void w(String message) {
        if (isShowLog) {
            Logger.w(message);
        }
    }

    public static void xml(String xml) {
        if (isShowLog) {
            Logger.xml(xml);
        }
    }

    public static void e(String tag, String msg) {
        if (isShowLog) {
            // Logger.t applies the given tag to this one call only, and the empty array means
            // there are no format arguments.
            Logger.t(tag).e(msg, new Object[0]);
        }
    }

}
