/*
 * Robolectric tests of the main screen's Import PDF menu item. The helper clicks the item, checks
 * that a PDF picker was requested and answers it with a file Uri. The first test builds a two-page
 * PDF with PDFBox and checks that one new document holds one JPEG per page, at the page's own size
 * and with its colours. The second test checks that a file that only has a .pdf name makes
 * nothing.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

/** Import PDF from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ImportPdfTest {

    /** Picks the file in the PDF picker that the menu's Import PDF opens. */
    private static void importPdf(Main2Activity main, File pdf) {
        // The menu item must start a picker for result, limited to application/pdf.
        shadowOf(main).clickMenuItem(R.id.importPdf);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getType());
        // A file Uri, so PdfImporter.getFilePath returns its path as it stands and makes no cache
        // copy.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        idle();
    }

    /**
     * Page one is 200x100 with its left half, x from 0 to 100, filled blue; page two is a blank
     * 120x240.
     */
    @Test
    public void everyPageBecomesAJpegOfANewDocument() throws Exception {
        File root = root();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan-2.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(200, 100));
            document.addPage(first);
            try (PDPageContentStream content = new PDPageContentStream(document, first)) {
                content.setNonStrokingColor(0f, 0f, 1f);
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            document.addPage(new PDPage(new PDRectangle(120, 240)));
            document.save(pdf);
        }
        Main2Activity main = startMain();
        importPdf(main, pdf);
        File[] documents = root.listFiles();
        assertEquals(1, documents.length);
        // Named from the date and time stamp, the file name scan-2 with its dash turned into an
        // underscore and the .pdf dropped, then order 0.
        assertTrue(documents[0].getName().matches("\\d{8}_\\d{6}-scan_2-0"));
        TreeSet<String> sizes = new TreeSet<>();
        for (File page : documents[0].listFiles()) {
            Bitmap bitmap = BitmapFactory.decodeFile(page.getPath());
            sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            // The blue rectangle covers the full height, so the difference between PDF and bitmap
            // y directions doesn't matter: (50, 50) is blue and (150, 50) is in the blank right
            // half.
            if (bitmap.getWidth() == 200) {
                assertTrue(Color.blue(bitmap.getPixel(50, 50)) > 200 && Color.red(bitmap.getPixel(50, 50)) < 50);
                // OR-ing 0x030303 sets the two low bits of each channel, so any channel value from
                // 252 to 255 counts as white despite JPEG error; 251 would fail.
                assertEquals(Color.WHITE, bitmap.getPixel(150, 50) | 0x030303);
            }
        }
        // Compared as a sorted set because the order of the folder listing isn't fixed. One pixel
        // per point gives the pages' exact sizes.
        assertEquals(new TreeSet<>(Arrays.asList("200x100", "120x240")), sizes);
        assertEquals(1, main.fileItems.size());
    }

    /**
     * A text file named .pdf must make no document folder and must leave the main screen open.
     */
    @Test
    public void aFileThatIsNoPdfAddsNothing() throws Exception {
        File root = root();
        File notPdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        Files.writeString(notPdf.toPath(), "not a PDF");
        Main2Activity main = startMain();
        importPdf(main, notPdf);
        assertEquals(0, root.listFiles().length);
        assertFalse(main.isFinishing());
    }
}
