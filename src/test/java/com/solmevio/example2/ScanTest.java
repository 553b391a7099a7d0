/*
 * Robolectric tests of scanning with the scan library's ScanActivity, started from the main
 * screen, the document screen and the page viewer. Camera pictures come back as a bitmap in the
 * data extra, and imports come back as a file Uri. The crop runs in the background, so the scan
 * helper polls until the crop screen finishes and then hands its result to the starting screen
 * under a request code: 99 for a new page, 2 for a crop and 3 for a retake. Pages are then checked
 * by their exact size and centre colour.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.provider.MediaStore;

import app.scan.MessageDialog;

import com.scanlibrary.PolygonView;
import com.scanlibrary.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Scanning through the scan library's stand-in and the crop screen from both screens; a page's crop and retake. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static final String DOC = STAMP + "-Receipts-0";
    private File root;

    @Before
    public void tree() throws Exception {
        root = root();
        // One 60x80 red page in Receipts, used by the viewer tests as page 0.
        page(new File(root, DOC), "IMG_1.jpg", 60, 80, Color.RED);
    }

    private static Bitmap picture(int width, int height, int color) {
        // A solid single-colour bitmap, so one centre pixel can stand for the whole page.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Presses the button, and the camera app answers the scan screen's request with a picture. */
    private static ScanActivity camera(Activity from, int button, Bitmap picture) {
        // The scan screen must ask the camera app with ACTION_IMAGE_CAPTURE, and it is answered
        // with the bitmap in the data extra.
        click(from.findViewById(button));
        ScanActivity scan = startNext(from, ScanActivity.class);
        Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle();
        return scan;
    }

    /** Presses Scan on the crop screen and waits for the crop in the background. */
    private static void scan(ScanActivity scan) throws InterruptedException {
        // Polls up to 500 times 10 ms, about five seconds, and runs the main looper each time so
        // the background crop's result can arrive.
        click(scan.findViewById(R.id.scanButton));
        for (int i = 0; i < 500 && !scan.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(scan.isFinishing());
        idle();
    }

    private static void assertPage(File page, int width, int height, int color) {
        Bitmap bitmap = BitmapFactory.decodeFile(page.getPath());
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        // Only the centre pixel is read, and each channel may be off by up to 7 to allow for JPEG
        // error.
        int pixel = bitmap.getPixel(width / 2, height / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8);
    }

    private static File newDocument(File root) {
        for (File file : root.listFiles()) {
            // Scanned documents are titled IMG with order 0, so the suffix finds the new one; the
            // method returns null if there is none.
            if (file.getName().endsWith("-IMG-0")) {
                return file;
            }
        }
        return null;
    }

    /**
     * Opens the viewer on DOC at the given page.
     */
    private static After_click viewer(int position) {
        return start(After_click.class, new Intent().putExtra("value", "click").putExtra("folderName", DOC).putExtra("position", position));
    }

    @Test
    public void cameraButtonMakesANewDocument() throws Exception {
        Main2Activity main = startMain();
        click(main.findViewById(R.id.newFolder));
        ok("Taxes");
        ScanActivity scanner = camera(main, R.id.fab, picture(40, 30, Color.BLUE));
        scan(scanner);
        returnResult(main, scanner, 99);
        File document = newDocument(root);
        assertNotNull(document);
        // The default corners keep the whole 40x30 picture.
        assertPage(document.listFiles()[0], 40, 30, Color.BLUE);
        // Receipts plus the scanned document.
        assertEquals(2, main.fileItems.size());
        assertTrue(new File(root, "Taxes-folder").isDirectory());
    }

    @Test
    public void importButtonTakesThePickedImage() throws Exception {
        // The picked image lies next to the root, not in it, so it can't be listed as a document
        // itself.
        File image = page(new File(root.getParentFile(), "picked"), "photo.jpg", 50, 20, Color.GREEN);
        Main2Activity main = startMain();
        click(main.findViewById(R.id.fabImageImport));
        ScanActivity scanner = startNext(main, ScanActivity.class);
        Intent request = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("image/*", request.getType());
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        idle();
        scan(scanner);
        returnResult(main, scanner, 99);
        assertPage(newDocument(root).listFiles()[0], 50, 20, Color.GREEN);
    }

    /**
     * From the document screen, a scan adds a page to that document (1 + 1 = 2) instead of making
     * a new document.
     */
    @Test
    public void documentScreenCameraAddsAPage() throws Exception {
        new File(root, "Taxes-folder").mkdirs();
        After_click document = start(After_click.class, new Intent().putExtra("folderName", DOC));
        ScanActivity scanner = camera(document, R.id.fabCameraAC, picture(40, 30, Color.BLUE));
        scan(scanner);
        returnResult(document, scanner, 99);
        assertEquals(2, new File(root, DOC).listFiles().length);
        assertTrue(new File(root, "Taxes-folder").isDirectory());
        assertEquals(2, document.items.size());
    }

    @Test
    public void cropWithCornersOnThePolygonOverwritesThePage() throws Exception {
        After_click viewer = viewer(0);
        File page = new File(viewer.currentPath);
        click(viewer.findViewById(R.id.cropLayout));
        ScanActivity scanner = startNext(viewer, ScanActivity.class);
        // The crop screen receives the page's file path under the folderName extra.
        assertEquals(page.getPath(), scanner.getIntent().getStringExtra("folderName"));
        PolygonView polygon = scanner.findViewById(R.id.polygonView);
        assertEquals(4, polygon.getPoints().size());
        // The picture shows 60x80 on screen at its own size or scaled; corners at its quarter points.
        float w = scanner.findViewById(R.id.sourceImageView).getWidth(), h = scanner.findViewById(R.id.sourceImageView).getHeight();
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(w / 4, h / 4));
        corners.put(1, new PointF(w * 3 / 4, h / 4));
        corners.put(2, new PointF(w / 4, h * 3 / 4));
        corners.put(3, new PointF(w * 3 / 4, h * 3 / 4));
        polygon.setPoints(corners);
        scan(scanner);
        // Request code 2 for a crop, which overwrites the same file.
        returnResult(viewer, scanner, 2);
        assertPage(page, 30, 40, Color.RED);
    }

    @Test
    public void cropScreenRebuiltAfterItsPictureWentShowsTheError() {
        After_click viewer = viewer(0);
        click(viewer.findViewById(R.id.cropLayout));
        ActivityController<ScanActivity> crop = Robolectric.buildActivity(ScanActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup();
        idle();
        // The crop screen is rebuilt, as after a configuration change. The Scan tap below must
        // then show the error instead of cropping.
        crop.recreate();
        idle();
        Map<Integer, PointF> corners = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            // i % 2 * 10 and i / 2 * 10 give (0,0), (10,0), (0,10) and (10,10): four valid
            // corners, so the error can't come from the polygon.
            corners.put(i, new PointF(i % 2 * 10, i / 2 * 10));
        }
        ((PolygonView) crop.get().findViewById(R.id.polygonView)).setPoints(corners);
        click(crop.get().findViewById(R.id.scanButton));
        // The error dialog is found by the tag Class.toString gives, which is class followed by
        // the full class name.
        assertNotNull(crop.get().getFragmentManager().findFragmentByTag(MessageDialog.class.toString()));
        assertFalse(crop.get().isFinishing());
    }

    @Test
    public void retakeOverwritesThePage() throws Exception {
        After_click viewer = viewer(0);
        File page = new File(viewer.currentPath);
        ScanActivity scanner = camera(viewer, R.id.reTakeLayout, picture(40, 30, Color.BLUE));
        scan(scanner);
        // Request code 3 for a retake: the whole page is replaced by the new 40x30 blue picture.
        returnResult(viewer, scanner, 3);
        assertPage(page, 40, 30, Color.BLUE);
    }

    @Test
    public void polygonWithoutFourCornersShowsTheErrorAndCropsNothing() throws Exception {
        Main2Activity main = startMain();
        ScanActivity scanner = camera(main, R.id.fab, picture(40, 30, Color.BLUE));
        // Only three corners, so the crop must not start.
        Map<Integer, PointF> three = new HashMap<>();
        three.put(0, new PointF(0, 0));
        three.put(1, new PointF(10, 0));
        three.put(2, new PointF(0, 10));
        ((PolygonView) scanner.findViewById(R.id.polygonView)).setPoints(three);
        click(scanner.findViewById(R.id.scanButton));
        assertTrue(dialog().isShowing());
        assertFalse(scanner.isFinishing());
    }
}
