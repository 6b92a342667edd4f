/*
 * Robolectric tests of app start. They check the React instance built by MainApplication's host,
 * the MainActivity root view that runs the ggjc component while the splash dialog shows, and
 * WebViewCrashUtil giving a second process its own WebView data directory suffix. After each test,
 * hideSplash hides the static splash and drains the main looper, so the next test starts without
 * this one's dialog.
 */
package com.ixvelix.ggjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void hideSplash() {
        SplashScreenDialog.hide();
        // Runs any work that hide() posted to the main thread before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartBuildsReactInstanceWithNativeModuleAndPackagedBundle() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        // The module is looked up by its registered name, so renaming it in the module breaks this
        // check.
        assertNotNull(manager.getCurrentReactContext().getNativeModule("DqNativeApi"));
        // Null means the bundle packaged in the app's assets; with no hot-update files on the
        // fresh test filesystem, that is the one chosen.
        assertNull(manager.getJSBundleFile());
    }

    @Test
    public void mainScreenRunsGgjcUnderTheSplashDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work posted during setup, such as showing the splash, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        assertEquals("ggjc", root.getJSModuleName());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
    }

    @Test
    public void webViewInSecondProcessGetsItsOwnDataDirectory() throws Exception {
        // The process name is set before repair() runs, and the expected suffix is that whole
        // name.
        ShadowApplication.setProcessName("com.ixvelix.ggjc:remote");
        WebViewCrashUtil.repair(RuntimeEnvironment.getApplication());
        assertEquals("com.ixvelix.ggjc:remote", ReflectionHelpers.callStaticMethod(
                Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
    }
}
