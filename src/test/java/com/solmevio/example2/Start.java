/*
 * Starts the main screen under Robolectric, optionally seeds the pictures root from the folder
 * named in the start.pictures property, then draws the whole window into a bitmap and writes it as
 * a PNG. The qualifiers give a 360 by 640 dp screen at xhdpi, which sets the drawn bitmap's size.
 */
package com.solmevio.example2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The app's start here (see README): Main2Activity under Robolectric, the host, over a pictures
 * root filled from the folder in -Dstart.pictures (when given); the screen as drawn goes to the
 * PNG in -Dstart.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        File root = Screens.root();
        // An empty default means nothing is copied and the screen shows an empty root.
        String from = System.getProperty("start.pictures", "");
        if (!from.isEmpty()) {
            copy(new File(from), root);
        }
        Main2Activity main = Screens.startMain();
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Without start.png the picture goes to screen.png in the working directory.
        try (OutputStream out = new FileOutputStream(System.getProperty("start.png", "screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Copies recursively; listFiles() is null when the source is not a directory, and Files.copy
     * fails on an existing target, which the emptied root avoids.
     */
    private static void copy(File from, File to) throws Exception {
        for (File child : from.listFiles()) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                target.mkdirs();
                copy(child, target);
            } else {
                Files.copy(child.toPath(), target.toPath());
            }
        }
    }
}
