/*
 * Launch screen that routes on stored privacy consent: without it the consent dialog is shown over
 * this activity; with it MainActivity starts with the splash animation and this activity finishes.
 */
package com.ixvelix.ggjc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private String SP_PRIVACY = "ggjc_sp_privacy";

    private boolean isCheckPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        check();
    }

    private void check() {
        // With nothing stored the default false applies, so a first launch shows the dialog.
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        if (!isCheckPrivacy) {
            showPrivacy();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.splash, R.anim.splash);
            finish();
        }
    }

    private void showPrivacy() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.show();
    }

}
