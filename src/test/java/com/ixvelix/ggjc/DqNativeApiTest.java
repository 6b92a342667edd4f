/*
 * Robolectric tests that call each DqNativeApi method as the JavaScript would. Setup launches
 * MainActivity and takes the module from the React context that MainApplication's host built.
 * Every call reports through the lambda Promise, which stores the resolved WritableMap in result,
 * so each assertion reads the latest call's map. Where a stale map could pass, the test sets
 * result to null first. UI effects are checked only after idle() drains the main looper.
 */
package com.ixvelix.ggjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Each call as the app's JavaScript makes it, on the module that the running app registered. */
@RunWith(RobolectricTestRunner.class)
public class DqNativeApiTest {
    private MainApplication app;
    private MainActivity activity;
    private DqNativeApiModule module;
    private WritableMap result;
    private final Promise promise = value -> result = (WritableMap) value;

    @Before
    public void launchMainActivity() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // setup() runs through onResume, which gives the React context MainActivity as its current
        // activity. This is the activity the module's dialogs and intents use.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = (DqNativeApiModule) app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("DqNativeApi");
    }

    @After
    public void hideSplash() {
        SplashScreenDialog.hide();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeLoadingShowsAndHidesProgressDialog() {
        module.showNativeLoading(promise);
        // Runs any work the call posted to the main thread before the dialog is inspected.
        idle();
        assertTrue(result.getBoolean("success"));
        MaterialDialog loading = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("...", loading.getContentView().getText().toString());
        // Cleared so the next success check can pass only on hideNativeLoading's own result.
        result = null;
        module.hideNativeLoading(promise);
        idle();
        assertTrue(result.getBoolean("success"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void getRKeyGivesKeysVersionAndFirstStartOnce() {
        // getRKey resolves without needing idle(), so its map can be read at once.
        module.getRKey(promise);
        assertEquals("YOUR_OS_KEY", result.getString("key1"));
        assertEquals("YOUR_OS_KEY_VALUE", result.getString("key2"));
        assertEquals(120, result.getInt("key3"));
        // key4 and key5 are 0 until setSharedIntKey has stored values for them, as the next test
        // shows.
        assertEquals(0, result.getInt("key4"));
        assertEquals(0, result.getInt("key5"));
        // key6 is a String, "true" only on the first getRKey call and "false" on later ones.
        assertEquals("true", result.getString("key6"));
        module.getRKey(promise);
        assertEquals("false", result.getString("key6"));
    }

    @Test
    public void setSharedIntKeyIsReadBackByGetRKey() {
        // oldVersionCode is read back as key4 and isSubjectChange as key5.
        module.setSharedIntKey("oldVersionCode", 119, promise);
        assertTrue(result.getBoolean("success"));
        module.setSharedIntKey("isSubjectChange", 1, promise);
        module.getRKey(promise);
        assertEquals(119, result.getInt("key4"));
        assertEquals(1, result.getInt("key5"));
    }

    @Test
    public void versionNameAndCode() {
        module.getVersionName(promise);
        assertTrue(result.getBoolean("success"));
        assertEquals("2026.05.29", result.getString("msg"));
        module.getVersionCode(promise);
        assertTrue(result.getBoolean("success"));
        assertEquals("120", result.getString("msg"));
    }

    @Test
    public void hotUpdateEnvironmentNeedsReadableBundleAndNoDisabledFlag() throws Exception {
        // isHotUpdate is true only while hotupdate/bundles/current/index.bundle exists under
        // filesDir and hotupdate/disabled.flag does not. When the answer is false, the call still
        // resolves with success true.
        module.isHotUpdateEnvironment(promise);
        assertFalse(result.getBoolean("isHotUpdate"));
        File root = new File(app.getFilesDir(), "hotupdate");
        File bundle = new File(root, "bundles/current/index.bundle");
        // An empty bundle file is enough. Combining mkdirs and createNewFile fails the test at
        // once if either step fails.
        assertTrue(bundle.getParentFile().mkdirs() && bundle.createNewFile());
        module.isHotUpdateEnvironment(promise);
        assertTrue(result.getBoolean("isHotUpdate"));
        assertTrue(new File(root, "disabled.flag").createNewFile());
        module.isHotUpdateEnvironment(promise);
        assertTrue(result.getBoolean("success"));
        assertFalse(result.getBoolean("isHotUpdate"));
    }

    @Test
    public void mainSplashShowsAndHides() {
        // At this point the latest dialog is the splash shown while MainActivity launched.
        Dialog launchSplash = ShadowDialog.getLatestDialog();
        module.hideMainSplash(promise);
        idle();
        assertTrue(result.getBoolean("success"));
        assertFalse(launchSplash.isShowing());
        result = null;
        module.showMainSplash(promise);
        idle();
        assertTrue(result.getBoolean("success"));
        Dialog splash = ShadowDialog.getLatestDialog();
        // showMainSplash creates a new dialog rather than reshowing the launch one.
        assertTrue(splash != launchSplash && splash.isShowing());
        module.hideMainSplash(promise);
        idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void qqIntentsStartOrReportTheError() {
        module.joinQQGroup("k", promise);
        assertTrue(result.getBoolean("success"));
        Intent group = shadowOf(app).getNextStartedActivity();
        // The group key ends up URL-encoded inside the outer url parameter.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk",
                group.getDataString());
        module.openQQ("123", promise);
        assertTrue(result.getBoolean("success"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123", shadowOf(app).getNextStartedActivity().getDataString());

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves. Each call then takes its error path and resolves with success false.
        shadowOf(app).checkActivities(true);
        module.joinQQGroup("k", promise);
        assertFalse(result.getBoolean("success"));
        module.openQQ("123", promise);
        assertFalse(result.getBoolean("success"));
    }

    @Test
    public void signatureIsMd5OfParamsAndSalt() {
        module.getSignature("a,b,c", promise);
        // Here success is the String "true", not the Boolean used by the other calls, so it is
        // read with getString.
        assertEquals("true", result.getString("success"));
        // The expected msg is a fixed digest of "a,b,c", so any change to how the module builds
        // the signature breaks this.
        assertEquals("ef20111135ea524bd2170853d33f3990", result.getString("msg"));
    }

    @Test
    public void appStoreCommentOpensMarketOrToasts() {
        module.goAppStoreComment(promise);
        assertEquals("true", result.getString("success"));
        // With no package given, the market URI uses the app's own package id.
        assertEquals("market://details?id=com.ixvelix.ggjc", shadowOf(activity).getNextStartedActivity().getDataString());
        module.goAppStoreCommentHasPkg("x.y", promise);
        assertEquals("market://details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());
        // No toast is shown while a market activity can be started.
        assertNull(ShadowToast.getLatestToast());

        shadowOf(app).checkActivities(true);
        // Once resolution is checked, the market intent fails, and the module shows a toast and
        // resolves "false".
        module.goAppStoreCommentHasPkg("x.y", promise);
        assertEquals("false", result.getString("success"));
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}
