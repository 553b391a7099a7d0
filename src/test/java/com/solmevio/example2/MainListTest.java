/*
 * Robolectric tests of the Main2Activity list. Before each test, the root holds one document,
 * Receipts, and one folder, work-folder, containing one document, Old. The tests check row order
 * and labels, which directory names are skipped, the remembered grid toggle, creating, renaming
 * and deleting folders, opening folders and documents, the Settings menu item and the confirm
 * dialog on back at the root.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.FileRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The main screen's list and its rows, Settings from the menu, and back at the root. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    private File root;

    @Before
    public void tree() throws Exception {
        root = root();
        // A document directory is named stamp-title-order; a folder is named name-folder and holds
        // documents of its own.
        page(new File(root, STAMP + "-Receipts-0"), "IMG_1.jpg", 60, 80, Color.RED);
        page(new File(root, "work-folder/" + STAMP + "-Old-0"), "IMG_1.jpg", 60, 80, Color.BLUE);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.fileName)).getText().toString();
    }

    private static RecyclerView list(Main2Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void listsFoldersFirstThenDocuments() {
        RecyclerView list = list(startMain());
        assertEquals(2, list.getAdapter().getItemCount());
        // Folders come first and show their name without the -folder suffix; the count under a
        // folder's row is the number of documents inside it.
        assertEquals("work", name(list, 0));
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.filesCount)).getText().toString());
        assertEquals("Receipts", name(list, 1));
        // The lock icon stays hidden on a plain document row.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.lockView).getVisibility());
    }

    /**
     * Adds directory names that mix valid and invalid ones, so that one bad name must not stop the
     * listing.
     */
    @Test
    public void skipsANameWithoutDashOrOrderAndListsTheRest() throws Exception {
        page(root, "notes.jpg", 10, 10, Color.GRAY);
        page(new File(root, STAMP + "-Letter-1"), "IMG_1.jpg", 60, 80, Color.GREEN);
        // Listing order is the file system's, so enough entries that some follow the odd one.
        for (int i = 1; i <= 9; i++) {
            new File(root, STAMP + "-Memo" + i + "-0").mkdirs();
        }
        page(new File(root, STAMP + "-Letter-copy"), "IMG_1.jpg", 60, 80, Color.GREEN);
        RecyclerView list = list(startMain());
        // 12 = work + Receipts + Letter-1 + nine Memo documents. notes.jpg has no dash and
        // Letter-copy has no numeric order, so both are left out.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void gridToggleIsRemembered() {
        Main2Activity main = startMain();
        // The toggle row is the text view's parent.
        click((View) main.findViewById(R.id.gridTextView).getParent());
        assertTrue(list(main).getLayoutManager() instanceof GridLayoutManager);
        // A freshly built activity also starts in grid mode, so the choice is stored beyond the
        // first instance.
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(list(again).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void newFolderIsMadeAtTheRoot() {
        Main2Activity main = startMain();
        click(main.findViewById(R.id.newFolder));
        // The name typed in the dialog gets the -folder suffix on disk, and the list grows from 2
        // to 3.
        ok("Taxes");
        assertTrue(new File(root, "Taxes-folder").isDirectory());
        assertEquals(3, list(main).getAdapter().getItemCount());
    }

    @Test
    public void folderRowOpensItsDocumentsAndBackReturns() {
        Main2Activity main = startMain();
        // Tapping a folder shows its documents in the same list. Back then returns to the root's
        // two rows and doesn't close the screen.
        click(row(list(main), 0));
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Old", name(list(main), 0));
        main.onBackPressed();
        assertEquals(2, list(main).getAdapter().getItemCount());
    }

    @Test
    public void documentRowOpensTheDocumentScreen() {
        Main2Activity main = startMain();
        click(row(list(main), 1));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(After_click.class.getName(), started.getComponent().getClassName());
        // The document screen gets the full directory name, stamp and order included, not the
        // shown title.
        assertEquals(STAMP + "-Receipts-0", started.getStringExtra("folderName"));
    }

    @Test
    public void renameRenamesOnDiskAndInTheRow() {
        Main2Activity main = startMain();
        click(row(list(main), 1).findViewById(R.id.editNameButton));
        // Renaming keeps the stamp and order, moves the page with the directory, and the row shows
        // the new title.
        ok("Bills");
        assertTrue(new File(root, STAMP + "-Bills-0/IMG_1.jpg").exists());
        assertFalse(new File(root, STAMP + "-Receipts-0").exists());
        assertEquals("Bills", name(list(main), 1));
    }

    /**
     * A document called Bills already exists, so renaming Receipts to Bills must be refused.
     */
    @Test
    public void renameToATakenNameLeavesTheRow() throws Exception {
        page(new File(root, STAMP + "-Bills-0"), "IMG_1.jpg", 60, 80, Color.GREEN);
        Main2Activity main = startMain();
        // fileItems and the shown rows may be in different orders, so Receipts is picked by its
        // title and its row is found through displayItems.
        FileRecord receipts = main.fileItems.get(main.fileItems.get(0).title.equals("Receipts") ? 0 : 1);
        click(row(list(main), main.displayItems.indexOf(receipts)).findViewById(R.id.editNameButton));
        ok("Bills");
        assertTrue(new File(root, STAMP + "-Receipts-0/IMG_1.jpg").exists());
        // Both the full directory name and the shown title stay unchanged after the refused
        // rename.
        assertEquals(STAMP + "-Receipts-0", receipts.label);
        assertEquals("Receipts", receipts.title);
    }

    @Test
    public void deleteRemovesTheFolderAndItsRow() {
        Main2Activity main = startMain();
        // Empties the folder before the delete button is pressed.
        new File(root, "work-folder/" + STAMP + "-Old-0/IMG_1.jpg").delete();
        new File(root, "work-folder/" + STAMP + "-Old-0").delete();
        click(row(list(main), 0).findViewById(R.id.deleteButton));
        ok();
        assertFalse(new File(root, "work-folder").exists());
        // The folder row goes, and Receipts moves up to position 0.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Receipts", name(list(main), 0));
    }

    @Test
    public void settingsOpensFromTheMenu() {
        Main2Activity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAtTheRootAsksAndYesCloses() {
        Main2Activity main = startMain();
        // Back at the root first asks for confirmation; only the ok press closes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ok();
        assertTrue(main.isFinishing());
    }
}
