/*
 * A single test that resolves the launcher activity through the package manager and shows it at a
 * fixed phone screen size with native graphics. It then selects each action-bar tab in turn and
 * renders the window's decor view into a bitmap file.
 */
package com.seltatia.gasconverter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity as Android does and saves a PNG of each tab
 * under target/ (mvn -B -ntp test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so a change of main activity needs no edit here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view gets a measured size. Without it, width
        // and height stay zero and createBitmap throws.
        Activity activity = Robolectric.buildActivity(main, launch).setup().visible().get();
        ActionBar bar = activity.getActionBar();
        // The file names follow the tab order, and the loop needs at least this many tabs.
        String[] names = {"converter", "gastable", "contact"};
        for (int i = 0; i < names.length; i++) {
            bar.selectTab(bar.getTabAt(i));
            // Lets the fragment replace run before drawing, so the image shows the newly selected
            // tab.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist, as it does under Maven.
            try (FileOutputStream out = new FileOutputStream("target/" + names[i] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/" + names[i] + ".png");
        }
    }
}
