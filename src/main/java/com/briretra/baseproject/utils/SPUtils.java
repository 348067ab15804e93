/*
 * Stores and reads typed values in one private SharedPreferences file named by FILE_NAME. put and
 * get choose the typed accessor from the runtime class of the value or of the default. Writes go
 * through SharedPreferencesCompat, which calls Editor.apply found by reflection and falls back to
 * commit. put and get reach the file through BaseApp, while the other methods use the caller's
 * Context.
 */
package com.briretra.baseproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretra.baseproject.base.app.BaseApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    /**
     * Every method opens the file under this name, so changing it leaves values saved under the
     * old name unreachable.
     */
    public static final String FILE_NAME = "briretra_audio";

    /**
     * Any type not listed is saved as its toString, so a Double 3.5 becomes the String "3.5" and
     * reads back only with a String default. object must not be null, since null fails every
     * instanceof test and reaches toString.
     */
    public static void put(String key, Object object) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * The default must match the stored type: after put("n", 5), get("n", 0) returns 5, but
     * get("n", "") throws ClassCastException. A null default, or one of any other type, returns
     * null.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * SharedPreferences的apply 和 commit方法的兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; null means apply was not found.
         */
        private static final Method sApplyMethod = findApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates memory at once and writes to disk in the background; if
                    // invoking it throws a caught exception, control falls through to a
                    // synchronous commit.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                Method applyMethod = SharedPreferences.Editor.class.getMethod("apply");
                return applyMethod;
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }
    }
}
