/* Stand-in for React Native (react-android), whose JavaScript engine and bridge are native
 * libraries that cannot load on a JVM: only what this app and its tests use. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Holds the bundle it was built with and a context with every package's native modules. */
public class ReactInstanceManager {
    private final String mJSBundleFile;
    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages) {
        mJSBundleFile = jsBundleFile;
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
        }
    }

    /** The bundle file the JavaScript runs from; null for the one packaged in the app. */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity) {
        mReactContext.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
        if (mReactContext.getCurrentActivity() == activity) {
            mReactContext.setCurrentActivity(null);
        }
    }
}
