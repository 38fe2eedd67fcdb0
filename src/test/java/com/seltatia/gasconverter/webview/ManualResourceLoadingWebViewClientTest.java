package com.seltatia.gasconverter.webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ManualResourceLoadingWebViewClientTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void answersAFileUrlFromTheFileElseTheDefault() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        ManualResourceLoadingWebViewClient client = new ManualResourceLoadingWebViewClient();
        File page = temp.newFile("page.html");
        byte[] html = "<p>local</p>".getBytes(StandardCharsets.UTF_8);
        Files.write(page.toPath(), html);

        // The URL is built from the absolute path, so the client reads the same file the test just
        // wrote.
        WebResourceResponse response = client.shouldInterceptRequest(webView, "file://" + page.getAbsolutePath());
        assertEquals("text/html", response.getMimeType());
        assertArrayEquals(html, response.getData().readAllBytes());

        // A null from shouldInterceptRequest tells the WebView to load the URL in its default way.
        assertNull(client.shouldInterceptRequest(webView, "file://" + temp.getRoot() + "/missing.html"));
    }
}
