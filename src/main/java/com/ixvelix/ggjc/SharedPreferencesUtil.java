/*
 * Wraps one named SharedPreferences file for int values only. getInt returns 0 for a missing key,
 * so a stored 0 and an absent key look the same.
 */
package com.ixvelix.ggjc;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
