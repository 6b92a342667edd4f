/* Stand-in for Umeng analytics' React Native module, an analytics service that no registry
 * serves: init takes the app key and channel from the manifest's meta-data and sends nothing. */
package com.github.reactnativehero.umenganalytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class RNTUmengAnalyticsModule {

    public static void init(Application app, Bundle metaData, boolean debug) {
        String appKey = metaData == null ? null : metaData.getString("UMENG_APPKEY");
        String channel = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        Log.d("UmengAnalytics", "init appKey=" + appKey + " channel=" + channel + " debug=" + debug);
    }
}
