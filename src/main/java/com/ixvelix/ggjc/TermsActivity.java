/*
 * Shows the agreement page from getUrl in a WebView that is built in code and placed into a
 * container from the layout, under a title bar that can close the screen.
 */
package com.ixvelix.ggjc;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class TermsActivity extends Activity {
    private WebView web_view;
    private FrameLayout web_view_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        initView();
    }


    private void initView() {
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setListener((view, action, extra) -> {
            if (action == 1) {
                finish();
            }
        });
        web_view_container = findViewById(R.id.web_view_container);
        // Built from the application context and added by hand, so onDestroy can detach and
        // destroy it explicitly.
        web_view = new WebView(this.getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(layoutParams);
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        web_view.loadUrl(getUrl());
    }

    /**
     * Protected so a subclass can load a different page in the same screen.
     */
    protected String getUrl() {
        return "https://docs.example/terms/agreement.html";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy, so it is no longer attached
        // when torn down.
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
