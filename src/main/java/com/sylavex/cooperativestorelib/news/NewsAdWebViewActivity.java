/*
 * Opens a news task's URL in a full-screen WebView, titled with the task's title. start packs the
 * URL, cid, aid, title and back-to-list flag into intent extras; onCreate reads back only the
 * title and the URL.
 */
package com.sylavex.cooperativestorelib.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A news task's page: a WebView on its URL.
 */
public class NewsAdWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BACK_TO_LIST = "backToList";

    /**
     * @param backToList whether leaving the page goes back to the list
     */
    public static void start(Activity activity, String url, String cid, String aid, String title, boolean backToList) {
        // Each extra is keyed by the public constants, so a caller that builds its own intent must
        // use the same keys.
        Intent intent = new Intent(activity, NewsAdWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CID, cid)
                .putExtra(EXTRA_AID, aid)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_BACK_TO_LIST, backToList);
        // The caller's activity stays on the back stack underneath this one.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
