/*
 * Displays the legal notice HTML page bundled in the app's assets inside a WebView.
 */
package com.seltatia.gasconverter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.seltatia.gasconverter.R;

/**
 * Shows the legal notice page shipped in the assets.
 */
public class LegalNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a WebView with id webView, which the next line casts and loads.
        setContentView(R.layout.activity_legal_notice);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/legal_notice.html");
    }
}
