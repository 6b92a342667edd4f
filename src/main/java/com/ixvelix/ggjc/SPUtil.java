/*
 * Keeps single values in the SharedPreferences file named after the app's package. put picks the
 * typed setter from the runtime class of the value, and get picks the typed getter from the
 * runtime class of the default. A value therefore has to be read back with a default of the same
 * type it was written with.
 */
package com.ixvelix.ggjc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static put/get on the app's SharedPreferences, by the type of the value (or of the default).
 */
public class SPUtil {
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its String.valueOf text, including null, which becomes
            // the string "null". A Double is stored as text too.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after this sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or String default ends up here. A default of any other unhandled type fails this
        // cast with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
