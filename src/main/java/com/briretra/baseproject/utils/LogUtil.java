package com.briretra.baseproject.utils;

import d8.a_2;
import d8.f_2;
import d8.h_2;

public class LogUtil {

    /**
     * When false, every logging method returns without calling f_2. Only initLogger changes it.
     */
    private static boolean isShowLog = false;
    private static String TAG = "lzr";

    public static void d(String message, String tag) {
        if (isShowLog) {
            f_2.b(message);
        }
    }

    public static void e(String message) {
        if (isShowLog) {
            f_2.c(message);
        }
    }

    public static void i(String message) {
        if (isShowLog) {
            f_2.d(message);
        }
    }

    /**
     * The flag is set before the adapters are added, so calling with false still registers them
     * but every wrapper stays silent.
     */
    public static void initLogger(boolean isShow) {
        isShowLog = isShow;
        h_2 formatStrategy = h_2.j()
                .d(true)
                .b(2)
                .c(7)
                .e(TAG)
                .a();
        f_2.a(new a_2(formatStrategy));
        f_2.a(new a_2() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    public static void json(String json) {
        if (isShowLog) {
            f_2.e(json);
        }
    }

    public static void other(Object object) {
        if (isShowLog) {
            f_2.b(object);
        }
    }

    public static void v(String message) {
        if (isShowLog) {
            f_2.g(message);
        }
    }

    public static void w(String message) {
        if (isShowLog) {
            f_2.h(message);
        }
    }

    public static void xml(String xml) {
        if (isShowLog) {
            f_2.i(xml);
        }
    }

    public static void e(String tag, String msg) {
        if (isShowLog) {
            // The empty array is the message's argument list, so msg is logged with no format
            // arguments.
            f_2.f(tag).d(msg, new Object[0]);
        }
    }

}
