/*
 * Robolectric tests of the rating prompt as driven by MainActivity launches. launch counts the
 * dialogs shown before and after one launch. launchTimes asserts that every launch but the last
 * shows nothing. click presses a dialog button and checks that the dialog closed. The rater's
 * counters carry over between launches within a test, so each test replays a launch sequence.
 */
package com.seltatia.gasconverter;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.seltatia.gasconverter.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * The store URI is expected first. The web URI is used only when nothing resolves the store
     * URI and a browser is registered for the web one.
     */
    static final String STORE = "market://details?id=com.seltatia.gasconverter";
    static final String WEB = "http://play.google.com/store/apps/details?id=com.seltatia.gasconverter";

    /** Launches MainActivity; returns the rate dialog that launch showed, or null. */
    static Dialog launch() {
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted main-looper work, so a dialog posted during launch is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Compares dialog counts rather than taking the latest dialog, so a dialog from an earlier
        // launch in the same test is not mistaken for a new one.
        return ShadowDialog.getShownDialogs().size() > before ? ShadowDialog.getLatestDialog() : null;
    }

    static Dialog launchTimes(int launches) {
        for (int i = 1; i < launches; i++) {
            assertNull("launch " + i, launch());
        }
        return launch();
    }

    static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tenthLaunchPromptsLaterAsksAgainAndNoNeverAgain() {
        // Nine silent launches, then the tenth shows the prompt.
        Dialog dialog = launchTimes(10);
        assertNotNull(dialog.findViewById(R.id.appRaterInfoTextView));
        click(dialog, R.id.appRaterLaterBtn);
        // After Later the prompt returns on the third launch that follows. After No, twelve more
        // launches stay silent.
        dialog = launchTimes(3);
        assertNotNull(dialog);
        click(dialog, R.id.appRaterNoBtn);
        assertNull(launchTimes(12));
    }

    @Test
    public void rateOpensTheStoreElseTheWebPageAndEndsThePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        click(launchTimes(10), R.id.appRaterRateBtn);
        // Robolectric by default records any started intent, so the store URI is the one used
        // here.
        assertEquals(Uri.parse(STORE), shadowOf(app).getNextStartedActivity().getData());
        assertNull(launch());

        // With activity checks on, the store URI has no handler, and the browser entry lets only
        // the web URI resolve.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        // Shows the dialog directly, because Rate has already ended the launch-driven prompt.
        AppRater.showRateDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(ShadowDialog.getLatestDialog(), R.id.appRaterRateBtn);
        assertEquals(Uri.parse(WEB), shadowOf(app).getNextStartedActivity().getData());
    }
}
