/* Stand-in for React Native (react-android), whose JavaScript engine and bridge are native
 * libraries that cannot load on a JVM: only what this app and its tests use. */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Fabric renders nothing here: there is no JavaScript to render. */
    public void setIsFabric(boolean isFabric) {
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mJSModuleName = moduleName;
    }

    /** The component this view runs. */
    public String getJSModuleName() {
        return mJSModuleName;
    }
}
