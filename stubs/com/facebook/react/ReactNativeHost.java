/* Stand-in for React Native (react-android), whose JavaScript engine and bridge are native
 * libraries that cannot load on a JVM: only what this app and its tests use. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Builds the app's ReactInstanceManager once, from the bundle and packages it gives. */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getJSBundleFile(), getPackages());
        }
        return mReactInstanceManager;
    }

    /** Drops the manager: the next getReactInstanceManager() builds a new one, as at a new start. */
    public void clear() {
        mReactInstanceManager = null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** A file path for the JavaScript bundle; null means the bundle packaged in the app's assets. */
    protected String getJSBundleFile() {
        return null;
    }
}
