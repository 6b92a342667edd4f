package com.ixvelix.ggjc;

/**
 * The same screen as TermsActivity, on the privacy policy page.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    @Override
    protected String getUrl() {
        return "https://docs.example/terms/privacy.html";
    }
}
