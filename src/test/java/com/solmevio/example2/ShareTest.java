/*
 * Tests sharing from the main screen, the document screen and the page viewer, either as images or
 * as PDF. Each flow taps a share button, picks a choice in the dialog through shareAs, and then
 * shared() unpacks the chooser, checks the send action and read grant, and compares every Uri's
 * bytes with the matching file under external storage. pages() reads the resulting PDFs with
 * PDFBox so page sizes can be compared with the source pictures. The fixture document Receipts
 * holds two pages of 60 by 80 and 90 by 50.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.files.StoragePaths;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Sharing as images or as PDF, on the main screen and on the document screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private File root;

    @Before
    public void tree() throws Exception {
        root = root();
        File receipts = new File(root, STAMP + "-Receipts-0");
        page(receipts, "IMG_1.jpg", 60, 80, Color.RED);
        page(receipts, "IMG_2.jpg", 90, 50, Color.GREEN);
    }

    /** The files in the share chooser's intent, each read through the app's FileProvider. */
    private static List<File> shared(Activity activity) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        List<File> files = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // The Uri path is taken as a path under external storage; the byte comparison that
            // follows confirms the mapping.
            File file = new File(Environment.getExternalStorageDirectory(), uri.getPath());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
            }
            files.add(file);
        }
        return files;
    }

    /** The PDF's page sizes, as "width x height". */
    private static TreeSet<String> pages(File pdf) throws Exception {
        // A sorted set drops page order and duplicates, so three 40 by 20 pages give just
        // {"40x20"}.
        TreeSet<String> sizes = new TreeSet<>();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            for (PDPage page : document.getPages()) {
                // Media box sizes are floats and are rounded to whole points.
                sizes.add(Math.round(page.getMediaBox().getWidth()) + "x" + Math.round(page.getMediaBox().getHeight()));
            }
        }
        return sizes;
    }

    private static TreeSet<String> sizes(String... sizes) {
        return new TreeSet<>(List.of(sizes));
    }

    private static RecyclerView list(Main2Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    private static void shareAs(int choice) {
        click(dialog().findViewById(choice));
    }

    @Test
    public void documentRowAsPdfGivesAPagePerImageAtItsSize() throws Exception {
        Main2Activity main = startMain();
        click(row(list(main), 0).findViewById(R.id.shareButton));
        shareAs(R.id.sharePdf);
        List<File> files = shared(main);
        // The PDF is named after the document's title alone, without the prefix and suffix.
        assertEquals(List.of(new File(StoragePaths.pdfDir, "Receipts.pdf")), files);
        // One page per image at the image's pixel size.
        assertEquals(sizes("60x80", "90x50"), pages(files.get(0)));
    }

    @Test
    public void folderRowAsImagesSendsEveryPage() throws Exception {
        page(new File(root, "work-folder/" + STAMP + "-Old-0"), "IMG_1.jpg", 30, 30, Color.BLUE);
        page(new File(root, "work-folder/" + STAMP + "-New-0"), "IMG_1.jpg", 30, 30, Color.BLUE);
        Main2Activity main = startMain();
        click(row(list(main), 0).findViewById(R.id.shareButton));
        shareAs(R.id.shareImage);
        // Two documents of one page each in the folder give two images.
        assertEquals(2, shared(main).size());
    }

    @Test
    public void selectionAfterAFolderRowSharesTheSelection() throws Exception {
        page(new File(root, "work-folder/" + STAMP + "-Old-0"), "IMG_1.jpg", 30, 30, Color.BLUE);
        Main2Activity main = startMain();
        click(row(list(main), 0).findViewById(R.id.shareButton));
        shareAs(R.id.shareImage);
        // Drains the folder's share so the next read sees only the selection's.
        shared(main);
        press(row(list(main), 1));
        // The parent of gridTextView is the selection bar's share action.
        click((android.view.View) main.findViewById(R.id.gridTextView).getParent());
        shareAs(R.id.shareImage);
        // Two files are the Receipts document's two pages, not the folder's single page shared
        // before.
        assertEquals(2, shared(main).size());
    }

    @Test
    public void folderRowAsPdfWithMoreDocumentsThanRows() throws Exception {
        // The folder's three documents outnumber the two rows of the root list.
        for (String title : new String[]{"A", "B", "C"}) {
            page(new File(root, "work-folder/" + STAMP + "-" + title + "-0"), "IMG_1.jpg", 40, 20, Color.BLUE);
        }
        Main2Activity main = startMain();
        click(row(list(main), 0).findViewById(R.id.shareButton));
        shareAs(R.id.sharePdf);
        List<File> files = shared(main);
        // One PDF per document, each a single 40 by 20 page.
        assertEquals(3, files.size());
        for (File pdf : files) {
            assertEquals(sizes("40x20"), pages(pdf));
        }
    }

    @Test
    public void selectedDocumentAsPdfBesideAFolder() throws Exception {
        new File(root, "work-folder").mkdirs();
        page(new File(root, STAMP + "-Letter-0"), "IMG_1.jpg", 70, 70, Color.GRAY);
        Main2Activity main = startMain();
        // Letter and Receipts may be listed in either order, so Letter's row is found by title.
        int letter = main.displayItems.indexOf(main.fileItems.get(main.fileItems.get(0).title.equals("Letter") ? 0 : 1));
        press(row(list(main), letter));
        idle();
        click((android.view.View) main.findViewById(R.id.gridTextView).getParent());
        shareAs(R.id.sharePdf);
        List<File> files = shared(main);
        assertEquals(List.of(new File(StoragePaths.pdfDir, "Letter.pdf")), files);
        assertEquals(sizes("70x70"), pages(files.get(0)));
    }

    @Test
    public void documentScreenSharesAllPagesAsOnePdf() throws Exception {
        // The document screen opens the folder named in folderName.
        After_click document = start(After_click.class, new Intent().putExtra("folderName", STAMP + "-Receipts-0"));
        click(document.findViewById(R.id.shareButton));
        shareAs(R.id.sharePdf);
        List<File> files = shared(document);
        assertEquals(1, files.size());
        assertEquals(sizes("60x80", "90x50"), pages(files.get(0)));
    }

    @Test
    public void documentSelectionBarSharesTheSelectedPage() throws Exception {
        After_click document = start(After_click.class, new Intent().putExtra("folderName", STAMP + "-Receipts-0"));
        press(row(document.findViewById(R.id.recyclerView2), 0));
        ViewGroup bar = document.findViewById(R.id.longPressEventBar);
        // The bar's last child is taken as the share action.
        click(bar.getChildAt(bar.getChildCount() - 1));
        shareAs(R.id.sharePdf);
        assertEquals(sizes("60x80"), pages(shared(document).get(0)));
    }

    @Test
    public void pageViewerSharesTheOpenPageAsImage() throws Exception {
        // The page viewer opens on the second page, at index 1.
        Intent intent = new Intent().putExtra("value", "click").putExtra("folderName", STAMP + "-Receipts-0").putExtra("position", 1);
        After_click viewer = start(After_click.class, intent);
        viewer.pdfConvertor(null);
        shareAs(R.id.shareImage);
        // Only that page's image file is shared.
        assertEquals(List.of(new File(viewer.items.get(1).imagePath)), shared(viewer));
    }
}
