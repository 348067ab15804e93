// Stand-in for the MobVerify SDK (com.mob.mobverify, not served by a registry): a map as text for the log.
package com.mob.mobverify.util;

import java.util.Map;

public class MapFormatter {
    public static String format(Map<?, ?> map) {
        return String.valueOf(map);
    }
}
