/*
 * Runs the app by hand instead of checking it. It starts the backend and points the app at it
 * through zjxt.server.origin. It then opens the package's launcher intent and, for 20 rounds,
 * grants any new permission request, runs one second of looper time and opens the screen the app
 * started. At the end it prints the last screen's class and its visible texts, then draws its view
 * tree into a PNG file.
 */
package com.elbevik.app.zjxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

/**
 * The README's start command (not part of the test run): the backend stand-in on loopback, then
 * the app under Robolectric as its manifest declares it (AppContext, the launcher Activity). It
 * does only the host's part: grants the permissions the app asks for, lets the clock run so timed
 * steps happen, follows the screens the app opens, prints the texts on the last screen and saves
 * a screenshot (app/target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        System.setProperty("zjxt.server.origin", server.getOrigin());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The first screen is the launcher entry that the manifest declares, not a fixed
            // class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            // getLastRequestedPermission keeps returning the same request, so this holds the one
            // already answered and the identity check below keeps it from being answered twice.
            Object answered = null;
            // Each round runs 10 × 100 ms of looper time, one second of clock, with 20 ms of real
            // sleep per step; 20 rounds make 20 s of clock.
            for (int second = 0; second < 20; second++) {
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                if (request != null && request != answered) {
                    // the user taps "Allow" for everything asked
                    answered = request;
                    // Permissions are granted on the application before the result callback, so
                    // later permission checks by the app find them held.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                // Only one started intent is taken per round; any others wait for the following
                // rounds.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The previous screen is not finished; the newest screen simply becomes the
                    // one watched and printed.
                    screen = open(next);
                }
            }
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            System.out.print(AppTestBase.texts(screen));
            // The path is relative, so it resolves against the working directory of the run.
            File png = new File("target/start-screen.png");
            screenshot(screen, png);
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, and asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void screenshot(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        // A fixed 720×1280 size measured EXACTLY keeps the layout independent of the emulated
        // display; the NATIVE graphics mode lets draw() produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the target directory when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
