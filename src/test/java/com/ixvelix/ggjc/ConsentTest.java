/*
 * Robolectric tests of the consent flow that starts in SplashActivity. They cover the privacy
 * dialog on first launch with its two links drawn in colorBlue, accepting and declining, the
 * stored consent flag, and the pages the two links open. The helpers read the flag through SPUtil,
 * find the span that covers a given link text, and report which activity was started next or which
 * URL a page's WebView last loaded.
 */
package com.ixvelix.ggjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Key of the Boolean consent flag that SplashActivity checks at launch; the tests read and
     * write it with SPUtil.
     */
    private static final String SP_PRIVACY = "ggjc_sp_privacy";

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * The tests pass a default opposite to the value they expect, so a pass proves a value was
     * written. For example, storedConsent(true) returns false only when false was actually stored.
     */
    private boolean storedConsent(boolean ifMissing) {
        return (boolean) SPUtil.get(RuntimeEnvironment.getApplication(), SP_PRIVACY, ifMissing);
    }

    private String nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the activity started
        // after that one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ClickableSpan link(Spanned text, String content) {
        // Compares the exact text under each span with content, so only a span covering the whole
        // link text matches. The first such span is returned.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (content.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                return span;
            }
        }
        // Throwing here makes a missing link fail the test instead of leading to a null click.
        throw new AssertionError("no link " + content);
    }

    private void clickLink(String content) {
        // Reads the newest dialog, so this must run while the privacy dialog is still the latest
        // one shown.
        TextView tv = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        link((Spanned) tv.getText(), content).onClick(tv);
    }

    private String loadedUrl(TermsActivity activity) {
        // Expects the WebView to be the first child of web_view_container.
        ViewGroup container = activity.findViewById(R.id.web_view_container);
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void firstLaunchShowsDialogWithBlueLinks() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tvContent)).getText();
        int blue = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorBlue);
        for (String content : new String[]{"《用户协议》", "《隐私政策》"}) {
            // A fresh paint for each link, so the colour checked comes only from that span's
            // updateDrawState.
            TextPaint paint = new TextPaint();
            link(text, content).updateDrawState(paint);
            assertEquals(blue, paint.getColor());
        }
    }

    @Test
    public void acceptStoresConsentAndOpensMainActivity() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertTrue(storedConsent(false));
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertEquals(R.anim.splash, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void relaunchAfterConsentGoesStraightToMainActivity() {
        SPUtil.put(RuntimeEnvironment.getApplication(), SP_PRIVACY, true);
        SplashActivity splash = launch();
        // With consent already stored, no dialog is created. Robolectric resets its dialog record
        // between tests, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineStoresNoConsentAndAsksAgainNextLaunch() {
        SplashActivity splash = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_cancel).performClick();
        assertFalse(storedConsent(true));
        assertTrue(splash.isFinishing());
        assertFalse(first.isShowing());
        // Declining finishes the splash without starting any activity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A second launch builds a new SplashActivity. Since nothing was stored, it shows a new
        // dialog instance.
        launch();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementLinkOpensTermsPageThatBackCloses() {
        SplashActivity splash = launch();
        clickLink("《用户协议》");
        assertEquals(TermsActivity.class.getName(), nextStarted(splash));

        // The started intent is not followed; the page is built directly to check what it loads.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("https://docs.example/terms/agreement.html", loadedUrl(terms));
        ViewGroup titleBar = terms.findViewById(R.id.titlebar);
        // The title bar's first child acts as the back control, and clicking it finishes the page.
        titleBar.getChildAt(0).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void policyLinkOpensPolicyPage() {
        SplashActivity splash = launch();
        clickLink("《隐私政策》");
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(splash));

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("https://docs.example/terms/privacy.html", loadedUrl(policy));
    }
}
