/*
 * Shows and removes one static splash dialog over an activity, posting all dialog work to that
 * activity's UI thread so both methods can be called from other threads. The activity given to
 * show is kept so hide can post to it.
 */
package com.ixvelix.ggjc;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreenDialog {
    private static Dialog mSplashDialog;
    private static Activity cacheActivity = null;


    public static void show(Activity activity) {
        if (activity == null) return;
        // A second show while the dialog is visible is ignored, and hide does nothing if no dialog
        // was created.
        if (mSplashDialog != null && mSplashDialog.isShowing()) return;
        cacheActivity = activity;
        activity.runOnUiThread(() -> {
            mSplashDialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
            mSplashDialog.setCancelable(false);
            mSplashDialog.show();
        });

    }

    public static void hide() {
        if (mSplashDialog != null) {
            cacheActivity.runOnUiThread(() -> {
                try {
                    if (mSplashDialog.isShowing()) {
                        mSplashDialog.hide();
                        mSplashDialog.dismiss();
                    }
                } catch (Exception ignored) {

                } finally {
                    // Cleared even if dismiss throws, so a later show always builds a fresh
                    // dialog and no hidden activity is kept.
                    mSplashDialog = null;
                    cacheActivity = null;
                }
            });
        }
    }
}
