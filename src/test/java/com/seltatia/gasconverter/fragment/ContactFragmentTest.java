/*
 * Tests the contact tab's buttons. Each test starts MainActivity on the third tab, clicks a button
 * and inspects the intent the activity tried to start. mail unwraps a chooser to its send intent
 * and checks the single recipient against a string resource. open checks the target class and
 * builds that activity from the captured intent, so its views can be checked.
 */
package com.seltatia.gasconverter.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.activity.DisclaimerActivity;
import com.seltatia.gasconverter.activity.LegalNoticeActivity;
import com.seltatia.gasconverter.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    MainActivity activity;

    @Before
    public void openContact() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last intent the activity started, or null if the click started nothing.
     */
    Intent click(int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    Intent mail(int button, int address) {
        Intent chooser = click(button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Exactly one recipient, equal to the string resource passed as address.
        assertArrayEquals(new String[]{activity.getString(address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    <T extends Activity> T open(int button, Class<T> screen) {
        Intent intent = click(button);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void contactButtonMailsTheContactAddress() {
        // Also pins the resource's literal value, so a changed address fails here.
        assertEquals("contact@example.com", mail(R.id.buttonContact, R.string.contact_mailAddress)
                .getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void feedbackMailCarriesAppVersionAndApiLevel() {
        Intent mail = mail(R.id.buttonFeedback, R.string.contact_feedbackAddress);
        // The expected version is the test build's manifest versionName, and the body must also
        // carry the running API level.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("app version: 1.0"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("v.1.0 Android API Level: " + Build.VERSION.SDK_INT));
    }

    @Test
    public void legalButtonShowsTheShippedLegalNotice() throws Exception {
        LegalNoticeActivity legal = open(R.id.buttonLegal, LegalNoticeActivity.class);
        // Reads the URL the WebView was told to load and opens that same asset, so a renamed asset
        // or a wrong URL fails here.
        String url = shadowOf((WebView) legal.findViewById(R.id.webView)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url.startsWith(prefix));
        try (InputStream page = legal.getAssets().open(url.substring(prefix.length()))) {
            // The \A delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>Legal notice</h1>"));
        }
    }

    @Test
    public void disclaimerButtonShowsTheDisclaimer() {
        DisclaimerActivity disclaimer = open(R.id.buttonDisclaimer, DisclaimerActivity.class);
        // Checks both the title and one text block, showing that the disclaimer layout was
        // inflated.
        assertEquals("Disclaimer", disclaimer.getTitle().toString());
        assertEquals(activity.getString(R.string.disclaimer_textblock4),
                ((TextView) disclaimer.findViewById(R.id.disclaimerTextblock4TextView)).getText().toString());
    }
}
