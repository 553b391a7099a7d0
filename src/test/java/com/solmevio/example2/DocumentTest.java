/*
 * Robolectric tests of the After_click document screen in both of its modes: the page grid and the
 * single-page viewer. Before each test, one document folder is made with three pages of different
 * sizes and colours. The tests then check grid layout, paging in the viewer, rotation and deletion
 * on disk, the selection states, and moving or copying selected pages through the selected_view
 * picker.
 */
package com.solmevio.example2;

import static com.solmevio.example2.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The document screen: its pages, the page viewer, selection, and what it does. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {
    /**
     * Stamp, title and trailing number joined by dashes; the toolbar shows only the middle part,
     * Receipts.
     */
    private static final String DOC = STAMP + "-Receipts-0";
    private File root;
    private File document;

    /**
     * Runs before every test, so each one starts with a fresh tree. The pages are 60x80 red, 90x50
     * green and 70x40 blue, so each can be told apart by size and colour.
     */
    @Before
    public void tree() throws Exception {
        root = root();
        document = new File(root, DOC);
        page(document, "IMG_1.jpg", 60, 80, Color.RED);
        page(document, "IMG_2.jpg", 90, 50, Color.GREEN);
        page(document, "IMG_3.jpg", 70, 40, Color.BLUE);
    }

    /**
     * folderName alone opens the grid. Adding value=click and a position opens the same activity
     * as the viewer at that page.
     */
    private static Intent open(String folderName) {
        return new Intent().putExtra("folderName", folderName);
    }

    private static RecyclerView grid(After_click screen) {
        return screen.findViewById(R.id.recyclerView2);
    }

    /** Long-presses the first page and taps the second: two pages selected. */
    private static After_click selectTwo(After_click screen) {
        // The long press starts selection with row 0 selected. While selecting, a tap toggles a
        // row instead of opening it, so row 1 becomes selected too.
        press(row(grid(screen), 0));
        click(row(grid(screen), 1));
        return screen;
    }

    /**
     * Three pages in two columns, with one-based numbers under each page: the row at position 1 is
     * labelled 2.
     */
    @Test
    public void gridListsNumberedPagesUnderTheTitle() {
        After_click screen = start(After_click.class, open(DOC));
        assertEquals("Receipts", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = grid(screen);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("2", ((TextView) row(grid, 1).findViewById(R.id.fileCount)).getText().toString());
    }

    /**
     * Tapping a grid row starts a second After_click showing that page. A fling of 8000 pixels per
     * second moves the viewer on by exactly one page, from 1 to 2, and the list keeps all three
     * pages.
     */
    @Test
    public void tapOpensTheViewerAtThatPageAndAFlingTurnsOne() {
        After_click screen = start(After_click.class, open(DOC));
        click(row(grid(screen), 1));
        After_click viewer = startNext(screen, After_click.class);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.singleImglayout).getVisibility());
        assertEquals(screen.items.get(1).imagePath, viewer.currentPath);
        RecyclerView pager = viewer.findViewById(R.id.recyclerView3);
        row(pager, 1);
        pager.fling(8000, 0);
        assertEquals(2, viewer.selectedPosition);
        assertEquals(3, viewer.items.size());
    }

    /**
     * Rotating rewrites the page file itself, checked by reading the JPEG header before and after.
     */
    @Test
    public void rotateTurnsThePageOnDisk() {
        After_click viewer = start(After_click.class, open(DOC).putExtra("value", "click").putExtra("position", 0));
        File page = new File(viewer.currentPath);
        BitmapFactory.Options before = size(page);
        click(viewer.findViewById(R.id.rightRotate));
        BitmapFactory.Options after = size(page);
        // Turned a quarter, and fitted to the screen: the width and height change places.
        assertEquals((double) before.outHeight / before.outWidth, (double) after.outWidth / after.outHeight, 0.02);
    }

    /**
     * The grid screen is built first, so the test can later check that it drops the deleted page
     * when it resumes.
     */
    @Test
    public void deletingTheOpenPageClosesTheViewer() {
        ActivityController<After_click> gridScreen = Robolectric.buildActivity(After_click.class, open(DOC)).setup();
        After_click viewer = start(After_click.class, open(DOC).putExtra("value", "click").putExtra("position", 1));
        File page = new File(viewer.currentPath);
        click(viewer.findViewById(R.id.deleteImage));
        // Confirms the delete dialog. The file goes, the viewer finishes, and its pager shrinks
        // from 3 to 2.
        ok();
        assertFalse(page.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.recyclerView3)).getAdapter().getItemCount());
        // Pausing and resuming makes the grid read the folder again, so it shows 2 pages.
        gridScreen.pause().resume();
        assertEquals(2, grid(gridScreen.get()).getAdapter().getItemCount());
    }

    /**
     * Selection states seen here: 2 is selected, 1 is selectable but not selected, and 0 is
     * outside selection.
     */
    @Test
    public void selectionTogglesSelectsAllAndBackClears() {
        After_click screen = selectTwo(start(After_click.class, open(DOC)));
        TextView selectAll = screen.findViewById(R.id.selectAllButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.longPressEventBar).getVisibility());
        assertEquals(2, screen.items.get(1).selectState);
        click(row(grid(screen), 1));
        assertEquals(1, screen.items.get(1).selectState);
        // Select all marks every page as 2 and turns the button's label into Deselect All.
        click(selectAll);
        assertEquals("Deselect All", selectAll.getText().toString());
        assertEquals(2, screen.items.get(2).selectState);
        // The first back press only leaves selection: states go back to 0 and the action bar
        // hides. The second back press closes the screen.
        screen.onBackPressed();
        assertEquals(0, screen.items.get(0).selectState);
        assertFalse(screen.isFinishing());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.longPressEventBar).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * After back clears selection, a long press on another row must start selection again with
     * that row selected.
     */
    @Test
    public void longPressAfterBackStartsSelectionAgain() {
        After_click screen = selectTwo(start(After_click.class, open(DOC)));
        screen.onBackPressed();
        press(row(grid(screen), 2));
        assertEquals(2, screen.items.get(2).selectState);
    }

    @Test
    public void deleteSelectedLeavesTheOthers() {
        After_click screen = selectTwo(start(After_click.class, open(DOC)));
        String kept = screen.items.get(2).imagePath;
        // Calls the click handler directly with a null view, then confirms. Pages 0 and 1 go from
        // disk and from items, and page 2 stays.
        screen.deleteMultiImg(null);
        ok();
        assertEquals(1, document.listFiles().length);
        assertTrue(new File(kept).exists());
        assertEquals(1, screen.items.size());
    }

    /**
     * A second document with one page is the move target, so after the move it should hold 1 + 2 =
     * 3 pages, and the source keeps 1.
     */
    @Test
    public void moveSelectedIntoAnotherDocument() throws Exception {
        File other = new File(root, STAMP + "-Other-0");
        page(other, "IMG_9.jpg", 20, 20, Color.BLACK);
        After_click screen = selectTwo(start(After_click.class, open(DOC)));
        screen.moveView(null);
        selected_view picker = startNext(screen, selected_view.class);
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // The picker's row order isn't fixed, so the Other document is found by its name at row 1,
        // or else taken to be row 2.
        int target = ((TextView) row(rows, 1).findViewById(R.id.fileName)).getText().toString().equals("Other") ? 1 : 2;
        click(row(rows, target));
        // Hands the picker's chosen target back to the document screen under the FILE_MOVE request
        // code.
        returnResult(screen, picker, After_click.FILE_MOVE);
        assertEquals(3, other.listFiles().length);
        assertEquals(1, document.listFiles().length);
    }

    /**
     * A folder is the copy target. It gets two entries, and the source document keeps all three
     * pages.
     */
    @Test
    public void copySelectedIntoAFolderKeepsTheSources() throws Exception {
        new File(root, "work-folder").mkdirs();
        After_click screen = selectTwo(start(After_click.class, open(DOC)));
        screen.copyView(null);
        selected_view picker = startNext(screen, selected_view.class);
        click(row(picker.findViewById(R.id.recyclerView), 1));
        returnResult(screen, picker, After_click.FILE_COPY);
        assertEquals(2, new File(root, "work-folder").listFiles().length);
        assertEquals(3, document.listFiles().length);
    }
}
