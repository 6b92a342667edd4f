package com.ixvelix.ggjc;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

public class WebViewCrashUtil {
    /**
     * Called first in MainApplication.onCreate, before the React Native setup. From Android 9 on,
     * WebView refuses to share its data directory between processes: a process other than the
     * main one gets a suffix named after it.
     */
    public static void repair(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (processName != null && !application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

}
