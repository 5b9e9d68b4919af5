/*
 * Runs the startup path once without asserting anything. It starts the server, installs
 * FakeMapHost and builds the manifest's launcher activity. It then advances the paused main looper
 * past SplashScreenActivity.getSplashDelay(), builds whichever activity the splash started, and
 * renders that activity's decor view to a bitmap saved as a PNG.
 */
package com.telvotec.clientmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import maphost.FakeMapHost;
import maphost.FakeMapsCreator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric
 * with the server and map stand-ins in place, lets the splash delay run, prints the activity it reaches and
 * writes a PNG of that screen to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + Host.start().baseUrl());
        FakeMapsCreator.install(new FakeMapHost());
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry, so the first
        // screen comes from the manifest rather than from a class named here.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Robolectric's main looper only moves when told. The splash delay plus one extra second
        // is advanced, so anything the splash posted with that delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenActivity.getSplashDelay() + 1000));
        // The splash's startActivity is only recorded, not performed. The intent must be non-null
        // by now, and it is rebuilt as a real activity below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = reached.getWindow().getDecorView();
        // The bitmap takes the laid-out decor size. The NATIVE graphics mode is what lets draw
        // fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target directory must already exist,
        // or opening the stream throws.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached " + reached.getClass().getName() + ", screen at " + png.getAbsolutePath());
    }
}
