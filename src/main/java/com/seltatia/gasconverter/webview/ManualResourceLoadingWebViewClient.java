/*
 * Answers each WebView resource request by reading the local file named by the URL's path. The
 * MIME type comes from the URL's file extension. If the file cannot be opened, the error is logged
 * and the request goes to the base WebViewClient's default handling.
 */
package com.seltatia.gasconverter.webview;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import okio.BufferedSource;
import okio.Okio;

/**
 * This WebViewClient loads resources directly from the file paths given in the request URLs using okio
 */
public class ManualResourceLoadingWebViewClient extends WebViewClient {

    private static final String TAG = ManualResourceLoadingWebViewClient.class.getName();

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e(TAG, description);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            File file = new File(uri.getPath());
            // A missing file makes this throw, which leads to the fallback in the catch block.
            BufferedSource source = Okio.buffer(Okio.source(file));
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            // The type may be null when the extension is not known.
            String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            // The charset is always reported as UTF-8, whatever the file holds.
            return new WebResourceResponse(fileMimeType, "UTF-8", source.inputStream());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return super.shouldInterceptRequest(view, url);
        }
    }

}
