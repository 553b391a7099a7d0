/*
 * Tests the main screen's selection mode and the folder picker over a tree holding one document at
 * the root and one inside work-folder. Selection starts with a long press through selectRow, and
 * the actions under test are then tapped: copy and move at the root pick the target by tapping a
 * folder row, while inside a folder they start selected_view, whose result is handed back with
 * returnResult. Delete and lock go through the popup behind deleteLayout, and lock also needs a
 * password stored first through settings. Where listing order is not fixed, the tests find a row
 * by its title instead of its position.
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
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

/** Selection on the main screen and what it does, and the picker. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * The document at the root; the lock tests expect its trailing -0 to become -1 once locked.
     */
    private static final String DOC = STAMP + "-Receipts-0";
    private File root;

    @Before
    public void tree() throws Exception {
        // root() also empties the tree, so every test starts from exactly these two entries.
        root = root();
        page(new File(root, DOC), "IMG_1.jpg", 60, 80, Color.RED);
        // The folder is listed under the title "work", as the title checks further down compare.
        page(new File(root, "work-folder/" + STAMP + "-Old-0"), "IMG_1.jpg", 60, 80, Color.BLUE);
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String label(Main2Activity main) {
        return ((TextView) main.findViewById(R.id.selectName)).getText().toString();
    }

    /** Long-presses the row: selection starts with that row checked. */
    private static Main2Activity selectRow(Main2Activity main, int position) {
        press(row(list(main), position));
        idle();
        return main;
    }

    /**
     * The PopupMenu opened by deleteLayout is not clicked through the UI; its listener is called
     * directly with the item found by id.
     */
    private static void more(Main2Activity main, int item) {
        click(main.findViewById(R.id.deleteLayout));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void selectionBarFollowsLongPressSelectAllAndBack() throws Exception {
        // A second root document so that Select All covers more than one row.
        page(new File(root, STAMP + "-Letter-0"), "IMG_1.jpg", 60, 80, Color.GREEN);
        Main2Activity main = selectRow(startMain(), 1);
        assertEquals("Select All", label(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.copyLayout).getVisibility());
        assertEquals("Move", ((TextView) main.findViewById(R.id.folderText)).getText().toString());
        // Tapping the parent of selectName toggles select all, so the label goes from Select All
        // to Deselect All and back to Select.
        click((View) main.findViewById(R.id.selectName).getParent());
        assertEquals("Deselect All", label(main));
        assertEquals(2, main.fileItems.get(1).kind);
        click((View) main.findViewById(R.id.selectName).getParent());
        assertEquals("Select", label(main));
        selectRow(main, 1);
        // Back leaves selection mode and resets the label, checked after selecting a row again.
        main.onBackPressed();
        assertFalse(main.selectMode);
        assertEquals("Select", label(main));
    }

    @Test
    public void longPressAfterLeavingSelectionStartsItAgain() {
        // Starting selection, leaving it with back and long-pressing again must enter selection
        // mode a second time.
        Main2Activity main = selectRow(startMain(), 1);
        main.onBackPressed();
        selectRow(main, 1);
        assertTrue(main.selectMode);
    }

    @Test
    public void copyAtTheRootGoesIntoTheTappedFolder() {
        Main2Activity main = selectRow(startMain(), 1);
        // At the root copy needs no picker: after copyLayout, tapping folder row 0 is the target,
        // and the source stays.
        click(main.findViewById(R.id.copyLayout));
        click(row(list(main), 0));
        assertTrue(new File(root, "work-folder/" + DOC + "/IMG_1.jpg").exists());
        assertTrue(new File(root, DOC + "/IMG_1.jpg").exists());
    }

    @Test
    public void moveAtTheRootLeavesNoSource() {
        Main2Activity main = selectRow(startMain(), 1);
        // newFolder is the Move action, whose label the first test checks, so the source folder is
        // gone afterwards.
        click(main.findViewById(R.id.newFolder));
        click(row(list(main), 0));
        assertTrue(new File(root, "work-folder/" + DOC + "/IMG_1.jpg").exists());
        assertFalse(new File(root, DOC).exists());
    }

    @Test
    public void copyInsideAFolderGoesToThePickedRoot() {
        Main2Activity main = startMain();
        // Opens work-folder, whose row 0 is then its Old document.
        click(row(list(main), 0));
        selectRow(main, 0);
        click(main.findViewById(R.id.copyLayout));
        // Inside a folder the copy target comes from selected_view, started for result by the main
        // screen.
        selected_view picker = startNext(main, selected_view.class);
        // Picker row 0 is the root, which is where the asserted copy lands.
        click(row(list(picker), 0));
        assertTrue(picker.isFinishing());
        returnResult(main, picker, 1);
        assertTrue(new File(root, STAMP + "-Old-0/IMG_1.jpg").exists());
        assertTrue(new File(root, "work-folder/" + STAMP + "-Old-0/IMG_1.jpg").exists());
    }

    @Test
    public void moveInsideAFolderToAnotherFolder() throws Exception {
        new File(root, "home-folder").mkdirs();
        Main2Activity main = startMain();
        click(row(list(main), 1));
        selectRow(main, 0);
        click(main.findViewById(R.id.newFolder));
        selected_view picker = startNext(main, selected_view.class);
        RecyclerView rows = list(picker);
        // Picker row 0 is the root, and home-folder and work-folder fill rows 1 and 2 in either
        // order, so the row showing "home" is chosen.
        int home = ((TextView) row(rows, 1).findViewById(R.id.fileName)).getText().equals("home") ? 1 : 2;
        click(row(rows, home));
        returnResult(main, picker, 2);
        assertTrue(new File(root, "home-folder/" + STAMP + "-Old-0/IMG_1.jpg").exists());
        assertFalse(new File(root, "work-folder/" + STAMP + "-Old-0").exists());
    }

    /**
     * A plain file sits at the path the moved folder would take, so the copy in that folder fails
     * and the page must keep its length.
     */
    @Test
    public void moveThatCannotCopyKeepsThePages() throws Exception {
        File page = new File(root, "work-folder/" + STAMP + "-Old-0/IMG_1.jpg");
        long size = page.length();
        new File(root, "home-folder").mkdirs();
        // A plain file where the copy's folder would go.
        new File(root, "home-folder/" + STAMP + "-Old-0").createNewFile();
        Main2Activity main = startMain();
        // Folder order is not fixed, so the row titled "work" is opened.
        click(row(list(main), main.displayItems.get(0).title.equals("work") ? 0 : 1));
        // Moving into "work", the folder the document is already in, and into the blocked "home"
        // must both leave the page's length unchanged.
        for (String target : new String[]{"work", "home"}) {
            selectRow(main, 0);
            click(main.findViewById(R.id.newFolder));
            selected_view picker = startNext(main, selected_view.class);
            RecyclerView rows = list(picker);
            click(row(rows, ((TextView) row(rows, 1).findViewById(R.id.fileName)).getText().equals(target) ? 1 : 2));
            returnResult(main, picker, 2);
            assertEquals(size, page.length());
        }
    }

    @Test
    public void pickerFromTheMainScreenOffersOnlyFolders() {
        // Picker extras as the main screen sends them; of the three rows, the document's row 2
        // stays in the adapter but is hidden.
        Intent intent = new Intent().putExtra("folder_type", "copy").putExtra("activity_type", "main_activity");
        selected_view picker = start(selected_view.class, intent);
        RecyclerView rows = list(picker);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rows, 1).getVisibility());
        assertEquals(View.INVISIBLE, row(rows, 2).getVisibility());
    }

    @Test
    public void pickerListsTheEntriesAfterALooseFile() throws Exception {
        // Listing order is the file system's, so enough entries that some follow the loose file.
        for (int i = 1; i <= 9; i++) {
            new File(root, STAMP + "-Memo" + i + "-0").mkdirs();
        }
        page(root, "IMG_" + STAMP + ".jpg", 10, 10, Color.GRAY);
        Intent intent = new Intent().putExtra("folder_type", "copy").putExtra("activity_type", "select_activity");
        // Nine memos, the Receipts document and work-folder make 11 folders; with the one extra
        // row seen in the three-row test that is 12, so the loose JPEG adds no row and hides none
        // after it.
        assertEquals(12, list(start(selected_view.class, intent)).getAdapter().getItemCount());
    }

    @Test
    public void pickerCancelClosesWithoutResult() {
        Intent intent = new Intent().putExtra("folder_type", "copy").putExtra("activity_type", "select_activity");
        selected_view picker = start(selected_view.class, intent);
        // The click handler is called directly with a null view.
        picker.cancelActivity(null);
        assertTrue(picker.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void deleteFromTheMoreMenu() {
        Main2Activity main = selectRow(startMain(), 1);
        more(main, R.id.Delete);
        assertFalse(new File(root, DOC).exists());
        // Only work-folder is left in the list after the delete.
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void selectAllAndDeleteAfterARowDeletedItself() throws Exception {
        page(new File(root, STAMP + "-Letter-0"), "IMG_1.jpg", 60, 80, Color.GREEN);
        page(new File(root, STAMP + "-Memo-0"), "IMG_1.jpg", 60, 80, Color.GREEN);
        Main2Activity main = startMain();
        // The row's own delete button, confirmed with OK, removes that row's document before
        // selection starts.
        click(row(list(main), 1).findViewById(R.id.deleteButton));
        ok();
        selectRow(main, 1);
        click((View) main.findViewById(R.id.selectName).getParent());
        more(main, R.id.Delete);
        // Select all after that deletion must remove Letter and Memo as well, leaving work-folder
        // alone in the root.
        assertEquals(List.of("work-folder"), List.of(root.list()));
    }

    @Test
    public void lockNeedsTheRightPassword() {
        settings settings = start(settings.class, new Intent());
        click(settings.findViewById(R.id.switch1));
        // Turning the lock on in settings stores 1234, so the lock item then asks for it.
        ok("1234", "1234");
        Main2Activity main = selectRow(startMain(), 1);
        more(main, R.id.lockTheFolder);
        // A wrong password leaves the folder untouched.
        ok("4321");
        assertTrue(new File(root, DOC).exists());
        more(main, R.id.lockTheFolder);
        ok("1234");
        // The right one renames the -0 folder to -1 and shows the row's lock icon.
        assertTrue(new File(root, STAMP + "-Receipts-1/IMG_1.jpg").exists());
        assertFalse(new File(root, DOC).exists());
        assertEquals(View.VISIBLE, row(list(main), 1).findViewById(R.id.lockView).getVisibility());
    }

    @Test
    public void lockAndUnlockInsideAFolder() {
        settings settings = start(settings.class, new Intent());
        click(settings.findViewById(R.id.switch1));
        ok("1234", "1234");
        Main2Activity main = startMain();
        click(row(list(main), 0));
        selectRow(main, 0);
        // Locking inside a folder renames Old-0 to Old-1, and locking it again with the same
        // password brings back Old-0.
        more(main, R.id.lockTheFolder);
        ok("1234");
        assertTrue(new File(root, "work-folder/" + STAMP + "-Old-1/IMG_1.jpg").exists());
        selectRow(main, 0);
        more(main, R.id.lockTheFolder);
        ok("1234");
        assertTrue(new File(root, "work-folder/" + STAMP + "-Old-0/IMG_1.jpg").exists());
    }

    @Test
    public void lockWithoutPasswordOpensSettings() {
        Main2Activity main = selectRow(startMain(), 1);
        // With no password stored, the lock item starts settings instead of asking for one.
        more(main, R.id.lockTheFolder);
        assertEquals(settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
