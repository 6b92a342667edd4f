package com.ixvelix.ggjc;

import android.app.Application;

public class WebViewCrashUtil {
    /**
     * Called first in MainApplication.onCreate, before the React Native setup.
     */
    public static void repair(Application application) {
    }

}
