/*
 * Exposes native operations to JavaScript as the React Native module named "DqNativeApi": a
 * blocking loading dialog, splash show and hide, version and first-start data, a hot-update bundle
 * check, an integer preference write, deep links to a chat app and the app market, and a salted
 * MD5 signature. Methods report the outcome in the map they resolve the promise with, using
 * "success" plus an optional "msg". getSignature and the market methods send "success" as the
 * string "true" or "false", and the rest send a boolean. showNativeLoading and hideNativeLoading
 * share the loading field, and getRKey and setSharedIntKey share the "cacheFile" preferences.
 */
package com.ixvelix.ggjc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class DqNativeApiModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    /**
     * Built lazily by showNativeLoading and cleared by hideNativeLoading; both touch it only
     * inside runOnUiThread, so every access happens on the UI thread.
     */
    MaterialDialog loading = null;

    public DqNativeApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, so changing it breaks every caller.
        return "DqNativeApi";
    }

    @ReactMethod
    public void showNativeLoading(Promise promise) {
        // Dialog work is posted to the UI thread and the promise resolves right after posting, so
        // JavaScript may continue before the dialog is visible.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reusing an existing dialog keeps repeated calls from stacking several dialogs.
                if (loading == null) {
                    // Indeterminate progress together with cancelable(false) keeps the dialog up
                    // until hideNativeLoading dismisses it.
                    loading = new MaterialDialog.Builder(reactContext.getCurrentActivity())
                            .content("...")
                            .theme(Theme.LIGHT)
                            .progress(true, -1)
                            .cancelable(false)
                            .build();
                }
                loading.show();
            }
        });

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void hideNativeLoading(Promise promise) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes hiding a no-op when nothing is shown, and resetting to null
                // lets the next show build a new dialog for the then-current activity.
                if (loading != null) {
                    loading.hide();
                    loading.dismiss();
                    loading = null;
                }
            }
        });

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void getRKey(Promise promise) {
        String OS_KEY = "YOUR_OS_KEY";
        String OS_KEY_VALUE = "YOUR_OS_KEY_VALUE";

        // This is the same preference file that setSharedIntKey writes, so integers stored from
        // JavaScript can be read back here.
        SharedPreferencesUtil util = new SharedPreferencesUtil(getCurrentActivity(), "cacheFile", Context.MODE_PRIVATE);
        int newVersionCode = Util.getVersionCode(getCurrentActivity());
        int oldVersionCode = util.getInt("oldVersionCode");
        int isSubjectChange = util.getInt("isSubjectChange");

        boolean isFirstInstall = Util.checkIsFirstInstall(getReactApplicationContext());

        // The flag is read before it is written, so this call sees the earlier value and any later
        // call sees 1.
        int isNotFirstStart = util.getInt("isNotFirstStart");
        util.putInt("isNotFirstStart", 1);

        WritableMap map = new WritableNativeMap();
        map.putString("key1", OS_KEY);
        map.putString("key2", OS_KEY_VALUE);
        // key3 is the runtime version code from Util and key4 is the value last stored under
        // "oldVersionCode", so JavaScript receives both for comparison.
        map.putInt("key3", newVersionCode);
        map.putInt("key4", oldVersionCode);
        map.putInt("key5", isSubjectChange);
        // key6 is the string "true" only when Util reports a first install and the flag read above
        // was 0, and "false" otherwise; e.g. a first call after install that reads 0 gives "true",
        // and the next call reads 1 and gives "false".
        map.putString("key6", (isFirstInstall && isNotFirstStart == 0) + "");

        promise.resolve(map);
    }

    @ReactMethod
    public void getVersionName(Promise promise) {
        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        // Reports the compile-time BuildConfig value, unlike key3 of getRKey, which comes from
        // Util at runtime.
        map.putString("msg", BuildConfig.VERSION_NAME);
        promise.resolve(map);
    }

    @ReactMethod
    public void getVersionCode(Promise promise) {
        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        // The code is sent as a string in "msg", e.g. "120".
        map.putString("msg", Integer.toString(BuildConfig.VERSION_CODE));
        promise.resolve(map);
    }

    @ReactMethod
    public void isHotUpdateEnvironment(Promise promise) {
        WritableMap map = new WritableNativeMap();
        try {
            File hotupdateDir = new File(reactContext.getFilesDir(), "hotupdate");
            File bundleFile = new File(hotupdateDir, "bundles/current/index.bundle");
            File noHotupdate = new File(hotupdateDir, "disabled.flag");

            // True only if the bundle file exists and is readable and no disabled.flag sits beside
            // it; e.g. a readable bundle plus the flag gives false.
            boolean hasHotUpdate = bundleFile.exists() && bundleFile.canRead() && !noHotupdate.exists();

            map.putBoolean("success", true);
            map.putBoolean("isHotUpdate", hasHotUpdate);
        } catch (Exception e) {
            map.putBoolean("success", false);
            map.putBoolean("isHotUpdate", false);
            map.putString("msg", e.getMessage());
        }
        promise.resolve(map);
    }

    @ReactMethod
    public void setSharedIntKey(String key, int value, Promise promise) {
        // Writes into the "cacheFile" preferences that getRKey reads.
        new SharedPreferencesUtil(getCurrentActivity(), "cacheFile", Context.MODE_PRIVATE).putInt(key, value);

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void hideMainSplash(Promise promise) {
        // Delegates to the static SplashScreenDialog.hide, which takes no activity argument.
        SplashScreenDialog.hide();

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void showMainSplash(Promise promise) {
        // The splash is attached to the current activity.
        SplashScreenDialog.show(getCurrentActivity());

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", true);
        promise.resolve(map);
    }

    @ReactMethod
    public void joinQQGroup(String key, Promise promise) {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The key is appended as the last query value of the embedded, percent-encoded link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        String error = null;
        boolean success = true;
        try {
            // If no installed app handles the scheme, startActivity throws and its message is
            // returned with success false; msg stays null on success.
            this.reactContext.startActivity(intent);
        } catch (Exception e) {
            error = e.getMessage();
            success = false;
        }

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", success);
        map.putString("msg", error);

        promise.resolve(map);
    }

    @ReactMethod
    public void openQQ(String qq, Promise promise) {
        // The qq argument becomes the uin parameter of the chat deep link.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        String error = null;
        boolean success = true;
        try {
            this.reactContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            error = e.getMessage();
            success = false;
        }

        WritableMap map = new WritableNativeMap();
        map.putBoolean("success", success);
        map.putString("msg", error);

        promise.resolve(map);
    }

    @ReactMethod
    public void getSignature(String params, Promise promise) {
        WritableMap map = new WritableNativeMap();
        try {
            // Items are split on commas and rejoined with no separator, so the digest depends only
            // on the concatenated text: "a,b" and "ab" sign the same.
            List<String> list = Arrays.asList(params.split(","));
            StringBuilder sb = new StringBuilder();
            for (String item : list) {
                sb.append(item);
            }

            // The salt is appended after the joined params, and the UTF-8 bytes of the result are
            // digested into 16 bytes.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // 拼接签名盐后计算摘要
            byte[] bs = md5.digest((sb.append("YOUR_SIGN_SALT").toString()).getBytes("UTF-8"));
            // 转化为16进制
            StringBuilder hex = new StringBuilder();
            for (int offset = 0; offset < bs.length; offset++) {
                int i = bs[offset];
                // Java bytes are signed, so adding 256 maps them to 0..255; e.g. byte -1 becomes
                // 255, which prints as "ff".
                if (i < 0) i += 256;
                String hexStr = Integer.toHexString(i);
                // Values below 16 give one hex digit and get a leading zero, e.g. 10 becomes "0a",
                // so the result is always 32 lowercase hex characters.
                if (hexStr.length() == 1)
                    hex.append("0");
                hex.append(hexStr);
            }

            map.putString("success", "true");
            map.putString("msg", hex.toString());

        } catch (Exception e) {
            map.putString("success", "false");
            map.putString("msg", e.getMessage());
        }
        promise.resolve(map);
    }

    @ReactMethod
    public void goAppStoreComment(Promise promise) {

        WritableMap map = new WritableNativeMap();

        try {
            // The listing is for this app's own package, taken from the current activity.
            Uri uri = Uri.parse("market://details?id=" + getCurrentActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(intent);
            map.putString("success", "true");
        } catch (Exception e) {
            map.putString("success", "false");
            map.putString("msg", e.getMessage());
            // Any failure, not only a missing market app, shows this toast and is returned with
            // success "false".
            Toast.makeText(getCurrentActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
        promise.resolve(map);
    }

    @ReactMethod
    public void goAppStoreCommentHasPkg(String pkg, Promise promise) {
        WritableMap map = new WritableNativeMap();
        try {
            // Works like goAppStoreComment but opens the listing for the package passed from
            // JavaScript.
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(intent);
            map.putString("success", "true");
        } catch (Exception e) {
            map.putString("success", "false");
            map.putString("msg", e.getMessage());
            Toast.makeText(getCurrentActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
        promise.resolve(map);
    }

}
