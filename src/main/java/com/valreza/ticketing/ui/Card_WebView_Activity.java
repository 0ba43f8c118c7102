/*
 * Opens the URL passed as web_url in a full-screen WebView.
 */
package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;

/** Shows the add-card or top-up page of extra web_url. */
public class Card_WebView_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_web_view);
        WebView webView = findViewById(R.id.cardWebView);
        // JavaScript is enabled for the loaded page. The plain WebViewClient keeps links and
        // redirects inside this WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
