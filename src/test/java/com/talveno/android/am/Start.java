/*
 * Loops from the launch intent. Each intent's activity is built through setup, the loop waits for
 * the next started activity, and then the screen is recorded. When nothing new started and the
 * activity is still open, Back is pressed and the loop waits again. It stops when no intent
 * follows or after ten screens. Each screen is printed to standard out and saved as a PNG named by
 * its number and activity.
 */
package com.talveno.android.am;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: the shop server replacement starts, the
 * application boots from the manifest, the launcher activity starts, and each activity it leads
 * to is followed. Each screen reached is printed (activity, visible fragments, visible texts)
 * and drawn to target/screens/. Where a screen waits for the user, the host presses Back.
 * Run: mvn test -Dtest=Start
 */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + ShopTestRunner.shop().url());
        System.out.println("application: " + app.getClass().getName());
        // Null when the manifest has no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screen = 0;
        // The cap of 10 ends a chain of screens that keep starting one another.
        while (intent != null && screen < 10) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The wait comes before show, so the screen is printed and drawn after its answers are
            // in.
            intent = waitForNext(app, activity);
            show(activity, ++screen);
            // A finishing activity is left as it is; Back is pressed only on one still open, and
            // whatever Back starts becomes the next screen.
            if (intent == null && !activity.isFinishing()) {
                activity.onBackPressed();
                intent = waitForNext(app, activity);
            }
        }
    }

    /** Runs the clock and the main looper for up to 5 s of app time while answers arrive. */
    private static Intent waitForNext(Application app, Activity activity) throws InterruptedException {
        // 50 steps of 100 ms give 5 s of looper time. Each step also sleeps 20 ms of real time,
        // about 1 s in all, so worker threads can deliver.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Returns on the first intent; any later ones stay recorded in the shadow for the next
            // call.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("   fragment: " + fragment.getClass().getName());
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("   texts: " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the number, so screen 3 gives a file name starting "03-".
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        // A root not yet laid out has width or height 0, which createBitmap rejects; Math.max
        // keeps it at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   drawn: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and line breaks become spaces, so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
