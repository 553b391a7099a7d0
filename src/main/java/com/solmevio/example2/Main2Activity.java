/*
 * Runs the main screen of a document scanner that keeps each scanned or imported document as a
 * directory of JPEG pages under StoragePaths.picturesDir, optionally grouped inside user folders
 * named "<name>-folder". loadFiles rebuilds the list from disk into displayItems (user folders
 * first, then the documents gathered in fileItems) and installs a fresh FolderAdapter; because it
 * appends, both lists are replaced before each reload. Selection state lives in each FileRecord's
 * kind and in the texts of the bottom bar, which selectView, newFolderView and showGridView read
 * back to decide what a tap does. Results of the scanner, the PDF picker and the copy/move target
 * screen return through onActivityResult by request code; these paths write files and then reload
 * the list. Sharing builds file Uris from either the item stored by showBottomSheet or the current
 * selection, and converts page folders to PDFs when PDFs are asked for.
 */
package com.solmevio.example2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.files.AppPreferences;
import app.files.CancelDialogListener;
import app.files.FileRecord;
import app.files.FolderAdapter;
import app.files.PasswordDialogListener;
import app.files.PdfImporter;
import app.files.StoragePaths;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Main2Activity extends AppCompatActivity implements Bottom_sheet_layout.ShareListener {
    /**
     * Folder being shown, relative to StoragePaths.picturesDir: "" for the top level, or a user
     * folder name with a trailing "/" as set by openFolder. Copy, move, back and loadFiles all
     * branch on whether it is empty.
     */
    public String currentPath = "";
    public ImageView selectIcon, folderImage, gridImage;
    public TextView selectName, folderText, gridText;
    public LinearLayout copyLayout, deleteLayout, newFolderLayout;
    /**
     * True while the bottom bar shows the selection actions; onBackPressed checks it so that Back
     * leaves selection before it navigates or offers to exit.
     */
    public boolean selectMode = false;
    /**
     * Set to "delete" only for a move result (request code 2), so the copy loop in
     * onActivityResult also removes the sources; reset to "" when that loop ends.
     */
    public String pendingAction = "";
    /**
     * Document entries from the last loadFiles. FileRecord.kind carries selection: selectView
     * first sets 1 on every entry, then 2 on every entry, and 2 is what delete, move, copy, share
     * and lock act on.
     */
    public ArrayList<FileRecord> fileItems = new ArrayList<FileRecord>();
    /**
     * What the adapter shows: the user folders added by loadFiles, followed by the same FileRecord
     * objects held in fileItems, so a kind changed through either list is seen through both.
     */
    public ArrayList<FileRecord> displayItems = new ArrayList<FileRecord>();
    public FolderAdapter adapter;
    public FloatingActionButton fab, fabImport;
    public AppPreferences viewPrefs;
    /**
     * Item type chosen through showBottomSheet ("file" or "folder"). The share handlers read it
     * with selectedPosition and then reset it; an empty value makes them act on the current
     * selection instead.
     */
    public  String selectedType = "";
    public  int selectedPosition;
    /**
     * Filesystem path of the last imported PDF, as resolved by PdfImporter in importPdf.
     */
    public String pdfPath;

    /**
     * Menu of the most recent popup from moreMenu; its click listener reads it again to see the
     * lock item's current title.
     */
    public Menu optionsMenu;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = findViewById(R.id.fab);
        fabImport = findViewById(R.id.fabImageImport);

        viewPrefs = new AppPreferences(getApplicationContext());

        // Permission is requested only when CAMERA and READ_EXTERNAL_STORAGE are both missing.
        // With the camera granted and storage denied, hasPermissions is true and nothing is asked.
        boolean hasPermissions = !((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));
        if (!hasPermissions) {
            String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(Main2Activity.this, PERMISSIONS, 200);
            // Requesting permissions also resets the stored view type to 0, which loadFiles turns
            // into the linear list.
            viewPrefs.setViewType(0);
        }

        // Both buttons start ScanActivity and differ only in the selectContent value they pass on
        // in the intent.
        fab.setOnClickListener(new ScanClickListener(4));
        fabImport.setOnClickListener(new ScanClickListener(5));


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Top-level navigation menu ids; the set is built but not used further.
        int[] topLevelIds = {R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_tools, R.id.nav_share, R.id.nav_send};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelIds) {
            topLevelDestinations.add(id);
        }

        // The bottom-bar views are looked up before loadFiles, because loadFiles sets
        // newFolderLayout's visibility.
        selectName = findViewById(R.id.selectName);
        selectIcon = findViewById(R.id.select);
        folderText = findViewById(R.id.folderText);
        folderImage = findViewById(R.id.folderImg);
        copyLayout = findViewById(R.id.copyLayout);
        deleteLayout = findViewById(R.id.deleteLayout);
        gridText = findViewById(R.id.gridTextView);
        gridImage = findViewById(R.id.gridImgView);
        newFolderLayout = findViewById(R.id.newFolder);

        // The first load fills the still-empty lists for the top level, since currentPath starts
        // as "".
        loadFiles();

    }

    @Override
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the PDF import and settings items are handled here; any other id returns false.
        int i = item.getItemId();
        if (i == R.id.importPdf ) {
            Toast.makeText(this, "Import PDF", Toast.LENGTH_SHORT).show();
            try {
                // The picker's result arrives in onActivityResult under request code 3.
                openPdfPicker();
            } catch (Exception e) {
            }
            return true;
        } else if (i == R.id.action_settings) {
            Toast.makeText(this, "You have selected Bookmark Menu", Toast.LENGTH_SHORT).show();
            // Settings is also where promptPassword sends the user when no password is stored.
            Intent intent = new Intent(getApplicationContext(),settings.class);
            startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * Click listener that forwards a fixed selectContent value to startScan, so each floating
     * button keeps its own value.
     */
    public  class ScanClickListener implements View.OnClickListener{
        public  int selectContent;
        public ScanClickListener( int selectContent){
            this.selectContent = selectContent;
        }

        @Override
        public void onClick(View v) {
            startScan(selectContent);
        }
    }

    /**
     * Leaves selection mode: every displayed entry gets kind 0, the adapter's selectionMode is
     * cleared, and the bar gets back its Select, New Folder and List View labels. It does not
     * redraw the list, so callers either notify the adapter or reload.
     */
    public void exitSelectionMode() {
        for (int i = 0; i < displayItems.size(); i++) {
            displayItems.get(i).kind = 0;
        }
        adapter.selectionMode = 0;
        selectName.setText("Select");
        selectIcon.setImageResource(R.drawable.ic_empty_box_foreground);
        folderText.setText("New Folder");
        folderImage.setImageResource(R.drawable.ic_folder_foreground);
        gridText.setText("List View");
        gridImage.setImageResource(R.drawable.list_view_foreground);
        // Copy and delete hide and New Folder shows again, even while inside a user folder.
        copyLayout.setVisibility(View.INVISIBLE);
        deleteLayout.setVisibility(View.INVISIBLE);
        newFolderLayout.setVisibility(View.VISIBLE);

        fabImport.show();
        fab.show();

        selectMode = false;
    }


    /**
     * Becomes true as soon as any document has kind 1, the value that selectView gives every entry
     * on its first tap.
     */
    public boolean hasSelectedItem() {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).kind == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when no document has kind 0 or 1; an empty fileItems also returns true.
     */
    public boolean areAllSelected() {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).kind == 1) {
                return false;
            }
            if (fileItems.get(i).kind == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Brings the bar in line with the current kinds. Any kind 1 shows "Select All", and all kind 2
     * shows "Deselect All". Any other mix, for example all 0, or some 0 and some 2, returns
     * without touching the bar or selectMode.
     */
    public void updateSelectionBar() {
        // The kinds are joined into one log line, such as " 1 2 2" for three entries.
        String kinds = "";
        for (int i = 0; i < fileItems.size(); i++) {
            kinds = kinds + " " + fileItems.get(i).kind;
        }
        Log.i("fileListView : ", kinds);
        if (hasSelectedItem()) {
            selectName.setText("Select All");
            selectIcon.setImageResource(R.drawable.ic_empty_box_foreground);
        } else if (areAllSelected()) {
            selectName.setText("Deselect All");
            selectIcon.setImageResource(R.drawable.check_box_foreground);
        } else {
            return;
        }
        // Reaching this point means selection is on screen: Move takes the place of New Folder,
        // Share takes the place of the view toggle, and both floating buttons hide.
        folderText.setText("Move");
        folderImage.setImageResource(R.drawable.move_icon_foreground);
        gridText.setText("Share");
        gridImage.setImageResource(R.drawable.share_foreground);

        copyLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        newFolderLayout.setVisibility(View.VISIBLE);
        fab.hide();
        fabImport.hide();
        selectMode = true;
    }

    /**
     * Cycles on the displayed label. "Select" gives every document kind 1, "Select All" gives all
     * of them kind 2, and any other text (in practice "Deselect All") leaves selection mode. The
     * label text is part of the state, so renaming these strings changes what a tap does.
     */
    public  void selectView(View view) {
        if (selectName.getText().equals("Select")) {
            for (int i = 0; i < fileItems.size(); i++) {
                fileItems.get(i).kind = 1;
            }
            selectName.setText("Select All");
            selectIcon.setImageResource(R.drawable.ic_empty_box_foreground);
        } else if (selectName.getText().equals("Select All")) {
            for (int i = 0; i < fileItems.size(); i++) {
                fileItems.get(i).kind = 2;
            }
            selectName.setText("Deselect All");
            selectIcon.setImageResource(R.drawable.check_box_foreground);

        } else {
            // Leaving selection needs its own redraw, because exitSelectionMode does not notify
            // the adapter.
            exitSelectionMode();
            adapter.notifyDataSetChanged();
            return;
        }
        folderText.setText("Move");
        folderImage.setImageResource(R.drawable.move_icon_foreground);
        gridText.setText("Share");
        gridImage.setImageResource(R.drawable.share_foreground);

        newFolderLayout.setVisibility(View.VISIBLE);
        copyLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        fab.hide();
        fabImport.hide();
        selectMode = true;
        // The adapter holds the same FileRecord objects, so a redraw is enough to show the new
        // kinds.
        adapter.notifyDataSetChanged();
    }


    /**
     * Inside a user folder, the destination is picked in selected_view under request code 1, which
     * onActivityResult handles. At the top level, the adapter is switched to its copy action
     * instead.
     */
    public void copyView(View view) {
        if (!currentPath.equals("")) {
            Intent intent = new Intent(getApplicationContext(), selected_view.class);
            intent.putExtra("folder_type", "copy");
            intent.putExtra("activity_type", "main_activity");
            startActivityForResult(intent, 1);
        } else {
            adapter.action = "copy";
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes each document with kind 2: its files first, then its directory, because File.delete
     * does not remove a non-empty directory. Only one level is emptied, so a nested non-empty
     * subdirectory would keep its parent in place.
     */
    public void deleteSelected() {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).kind == 2) {
                // label is taken as a path relative to picturesDir, so any user-folder prefix must
                // already be part of it.
                File folderToDelete = new File(StoragePaths.picturesDir, fileItems.get(i).label);
                Log.i("filePathPdf", "123333" + folderToDelete.getPath());

                File[] allFiles = folderToDelete.listFiles();
                for (int j = 0; j < allFiles.length; j++) {
                    File fileToDelete = new File(allFiles[j].getPath());
                    fileToDelete.delete();
                }
                folderToDelete.delete();
            }
        }
        exitSelectionMode();
        // loadFiles appends to both lists, so they are replaced first; otherwise every entry would
        // be listed twice.
        fileItems = new ArrayList<FileRecord>();
        displayItems = new ArrayList<FileRecord>();
        loadFiles();
    }

    /**
     * Shows the extra actions anchored to the delete button. The lock item reads "Lock" when some
     * selected entry has order 0, and "Unlock" otherwise.
     */
    public void moreMenu(View V) {

        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), deleteLayout);
        popupMenu.inflate(R.menu.main2);
        optionsMenu = popupMenu.getMenu();

        if (isFolderUnlocked()) {
            optionsMenu.findItem(R.id.lockTheFolder).setTitle("Unlock");
        } else {
            optionsMenu.findItem(R.id.lockTheFolder).setTitle("Lock");
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.Delete:
                        Toast.makeText(getApplicationContext(), "Delete", Toast.LENGTH_SHORT).show();
                        deleteSelected();
                        return true;
                    case R.id.lockTheFolder:

                        Toast.makeText(getApplicationContext(), optionsMenu.findItem(R.id.lockTheFolder).getTitle(), Toast.LENGTH_SHORT).show();
                        // The title set above decides the direction: "Lock" passes 1 and "Unlock"
                        // passes 0.
                        if (optionsMenu.findItem(R.id.lockTheFolder).getTitle().equals("Lock")) {
                            promptPassword(Main2Activity.this, 1);
                        } else {
                            promptPassword(Main2Activity.this, 0);
                        }
                        return true;
                    // The settings item is consumed here without any action.
                    case R.id.action_settings:
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Returns false as soon as a displayed entry has kind 2 and order 0. With nothing selected, or
     * with every selected entry at order 1, it returns true.
     */
    public boolean isFolderUnlocked() {
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).kind == 2 && displayItems.get(i).order == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * With no password stored, the user is sent to settings instead of being shown the dialog.
     * order is handed unchanged to the OK listener.
     */
    public static void promptPassword(Main2Activity myAppActivity,int order) {
        if (myAppActivity.viewPrefs.isPasswordSet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(myAppActivity);
            builder.setTitle("unLock Password");
            final EditText input = new EditText(myAppActivity);
            input.setHint("Enter Password");
            input.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.setView(input);
            // The listener receives the EditText itself rather than its text, which is still empty
            // at this point.
            PasswordDialogListener okListener = new PasswordDialogListener(myAppActivity, input,order);
            builder.setPositiveButton("OK", okListener);
            DialogInterface.OnClickListener cancelListener = new CancelDialogListener(myAppActivity);
            builder.setNegativeButton("Cancel", cancelListener);
            builder.show();
        } else {
            Toast.makeText(myAppActivity.getApplicationContext(), "Password is not yet set ", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(myAppActivity.getApplicationContext(),settings.class);
            myAppActivity.startActivity(intent);
        }

    }


    /**
     * The button's label decides the action. "New Folder" asks for a name and creates a user
     * folder. "Move" starts a move the way copyView starts a copy, but under request code 2.
     */
    public void newFolderView(View view1) {


        if (folderText.getText().equals("New Folder")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Folder Name");
            builder.setMessage("Enter NewFolder Name");
            final EditText input = new EditText(this);
            input.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.setView(input);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String value = input.getText().toString();
                    if (value != null) {
                        Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT).show();
                        // User folders always go under the top-level picturesDir, whatever
                        // currentPath is, and the "-folder" suffix is what loadFiles looks for. A
                        // typed name that contains "-" shifts the split in loadFiles, so the
                        // folder is not shown as one; an empty name yields "-folder".
                        File folder = new File(StoragePaths.picturesDir + "/" + value + "-folder");
                        folder.mkdirs();
                        fileItems = new ArrayList<FileRecord>();
                        displayItems = new ArrayList<FileRecord>();
                        loadFiles();
                    }
                }
            };
            builder.setPositiveButton("OK", okListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            };
            builder.setNegativeButton("Cancel", cancelListener);
            builder.show();

        } else if (folderText.getText().equals("Move")) {

            // Inside a user folder, the target is chosen in selected_view under request code 2,
            // which onActivityResult treats as copy-then-delete. At the top level, the adapter
            // switches to its move action.
            if (!currentPath.equals("")) {
                Intent intent = new Intent(getApplicationContext(), selected_view.class);
                intent.putExtra("folder_type", "move");
                intent.putExtra("activity_type", "main_activity");
                startActivityForResult(intent, 2);

            } else {
                adapter.action = "move";
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The label names the layout a tap switches to. "Grid View" stores view type 1 and relabels to
     * "List View"; "List View" stores 0 and relabels to "Grid View". In selection mode the same
     * button reads "Share" and opens the share sheet, whose ShareListener callbacks are
     * implemented below.
     */
    public void showGridView(View view) {

        TextView gridTextView = findViewById(R.id.gridTextView);
        ImageView gridImage = findViewById((R.id.gridImgView));
        if (gridTextView.getText().equals("Grid View")) {
            gridTextView.setText("List View");
            gridImage.setImageResource(R.drawable.list_view_foreground);
            // Only the stored preference changes here; loadFiles reads it back to choose the
            // layout manager.
            fileItems = new ArrayList<FileRecord>();
            displayItems = new ArrayList<FileRecord>();
            viewPrefs.setViewType(1);
            loadFiles();
        } else if (gridTextView.getText().equals("List View")) {
            gridTextView.setText("Grid View");
            gridImage.setImageResource(R.drawable.grid_view_foreground);
            fileItems = new ArrayList<FileRecord>();
            displayItems = new ArrayList<FileRecord>();
            viewPrefs.setViewType(0);
            loadFiles();
        } else if (gridTextView.getText().equals("Share")) {
            Bottom_sheet_layout bottomSheet = new Bottom_sheet_layout();
            bottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
        }

    }

    /**
     * Collects the files to share as plain file Uris. For a "file" item this is every page of that
     * document; for a "folder" item, every page of every document in that user folder; otherwise,
     * every page of each document with kind 2. Nothing is shared when the list ends up empty.
     */
    @Override
    public void onShareImage() {
        Toast.makeText(getApplicationContext(), "Image Share", Toast.LENGTH_SHORT).show();
        ArrayList<Uri> files = new ArrayList<Uri>();
        if (selectedType.equals("file")) {
            // selectedPosition indexes displayItems, where user folders come before documents.
            String selectFolderName = displayItems.get(selectedPosition).label;
            File directory = new File(StoragePaths.picturesDir, selectFolderName);
            File[] filesInFolder = directory.listFiles();
            for (int i = 0; i < filesInFolder.length; i++) {
                files.add(Uri.fromFile(new File(filesInFolder[i].getPath())));
            }
            // Clearing the type makes a later Share from the selection bar fall through to the
            // selection branch.
            selectedType = "";
        } else if (selectedType.equals("folder")) {
            String selectFolderName = displayItems.get(selectedPosition).label;
            File directory = new File(StoragePaths.picturesDir, selectFolderName);
            File[] pdfFolders = directory.listFiles();
            // A user folder is walked two levels deep: each of its entries is taken as a document
            // directory, and that directory's files are added.
            for (int i = 0; i < pdfFolders.length; i++) {
                File currentPdfFolder = new File(pdfFolders[i].getPath());
                File[] filesInFolder = currentPdfFolder.listFiles();
                for (int j = 0; j < filesInFolder.length; j++) {
                    files.add(Uri.fromFile(new File(filesInFolder[j].getPath())));
                }
            }
            selectedType = "";
        } else {

            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).kind == 2) {
                    String selectFolderName = fileItems.get(i).label;
                    File directory = new File(StoragePaths.picturesDir, selectFolderName);
                    File[] filesInFolder = directory.listFiles();
                    for (int j = 0; j < filesInFolder.length; j++) {
                        files.add(Uri.fromFile(new File(filesInFolder[j].getPath())));
                    }
                }
            }
        }
        if (files.size() > 0) {
            shareFiles(files);
        }
    }

    /**
     * Builds one PDF per document with convertFolderToPdf and shares the PDF files. Any exception,
     * whether from building or from sharing, ends the method silently.
     */
    @Override
    public void onSharePdf() {
        Toast.makeText(getApplicationContext(), "PDF Share", Toast.LENGTH_SHORT).show();
        try {
            ArrayList<Uri> filePathPdf = new ArrayList<>();
            Log.i("filePathPdf", "" + displayItems.size());
            if (selectedType.equals("file")) {
                File file = new File(StoragePaths.picturesDir, displayItems.get(selectedPosition).label);
                // Passing the display position names the PDF after that entry's title.
                String f = convertFolderToPdf(selectedPosition, file);
                filePathPdf.add(Uri.fromFile(new File(f)));
                selectedType = "";
            } else if (selectedType.equals("folder")) {
                String selectFolderName = displayItems.get(selectedPosition).label;
                File directory = new File(StoragePaths.picturesDir, selectFolderName);
                File[] pdfFolders = directory.listFiles();
                for (int i = 0; i < pdfFolders.length; i++) {
                    File currentPdfFolder = new File(pdfFolders[i].getPath());
                    // -1 tells convertFolderToPdf that this document has no display entry, so the
                    // directory name becomes the PDF name.
                    String f2 = convertFolderToPdf(-1, currentPdfFolder);
                    filePathPdf.add(Uri.fromFile(new File(f2)));
                }
                selectedType = "";
            } else {
                for (int i = 0; i < fileItems.size(); i++) {
                    if (fileItems.get(i).kind == 2) {
                        File file = new File(StoragePaths.picturesDir, fileItems.get(i).label);
                        // displayItems holds the same FileRecord objects as fileItems, so indexOf
                        // finds this document's display position and therefore its title.
                        String f2 = convertFolderToPdf(displayItems.indexOf(fileItems.get(i)), file);
                        filePathPdf.add(Uri.fromFile(new File(f2)));
                    }
                }
            }
            shareFiles(filePathPdf);
        } catch (Exception e) {

        }
    }


    /**
     * The output name comes from the title of displayItems entry position, not from imageFolder; a
     * position of -1 (a document inside a user folder, which has no entry) takes imageFolder's
     * name. Each file in imageFolder becomes one page sized to its bitmap, so a 1240×1754 image
     * gives a 1240×1754 page. Page numbers start at 1.
     */
    public final String convertFolderToPdf(int position, File imageFolder) {
        String targetPdf = StoragePaths.pdfDir + (position == -1 ? imageFolder.getName() : displayItems.get(position).title) + ".pdf";
        File filePath = new File(targetPdf);
        // The PDF directory is created on demand; mkdirs does nothing if it already exists.
        filePath.getParentFile().mkdirs();
        try {
            PdfDocument document = new PdfDocument();
            Log.i("filePathPdf", "" + imageFolder.getPath());
            File[] imageFiles = imageFolder.listFiles();
            int pageNumber = 0;
            for (int j = 0; j < imageFiles.length; j++) {

                // A file that BitmapFactory cannot decode yields null. The exception from getWidth
                // then ends the loop before the document is written.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFiles[j].getPath());
                Log.i("filePathPdf", "" + imageFiles[j].getPath());
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), ++pageNumber).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
            }
            // An existing PDF with the same name is overwritten, because FileOutputStream
            // truncates it.
            try (FileOutputStream out = new FileOutputStream(targetPdf)) {
                document.writeTo(out);
            }
            document.close();
        } catch (Exception e) {
        }
        // The path is returned whatever happened above, so callers always receive the path built
        // from the title.
        return targetPdf;
    }


    /**
     * Acts only when resultCode is RESULT_OK; a cancelled picker, scan or target choice changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 2 (move) sets pendingAction and falls through into request 1 (copy). A
                // move is therefore the same copy, followed by deleting each copied source file
                // and then the emptied document directory.
                case 2:
                    pendingAction = "delete";
                case 1:
                    Toast.makeText(getApplicationContext(), "Permission Granted 123 ", Toast.LENGTH_SHORT).show();
                    // A selectedData of 0 copies into the top level; any other value uses
                    // selectedStrData as the name of the target user folder.
                    int selectedData = data.getExtras().getInt("selectedData");
                    String selectedStrData = data.getExtras().getString("selectedStrData");
                    Toast.makeText(getApplicationContext(), "Permission Granted" + selectedData + selectedStrData, Toast.LENGTH_SHORT).show();
                    // Only entries with kind 2 are copied. Each goes into a directory with the
                    // same name under the target.
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i).kind == 2) {
                            File document = new File(StoragePaths.picturesDir, displayItems.get(i).label);
                            File[] allFiles = document.listFiles();
                            for (int j = 0; j < allFiles.length; j++) {
                                File fromFile = allFiles[j];
                                try {
                                    if (selectedData == 0) {
                                        String copyPath = StoragePaths.picturesDir + "/" + document.getName();
                                        File dst = new File(copyPath, allFiles[j].getName());
                                        dst.getParentFile().mkdirs();
                                        try (FileChannel source = new FileInputStream(fromFile).getChannel();
                                             FileChannel destination = new FileOutputStream(dst).getChannel()) {
                                            destination.transferFrom(source, 0, source.size());
                                        }
                                    } else {
                                        String copyPath = StoragePaths.picturesDir + "/" + selectedStrData + "/" + document.getName();
                                        File dst = new File(copyPath, allFiles[j].getName());
                                        // Picking the folder the document is in makes dst the
                                        // source itself, which writing would empty.
                                        if (dst.equals(fromFile)) continue;
                                        dst.getParentFile().mkdirs();
                                        try (FileChannel source = new FileInputStream(fromFile).getChannel();
                                             FileChannel destination = new FileOutputStream(dst).getChannel()) {
                                            destination.transferFrom(source, 0, source.size());
                                        }
                                    }
                                    // A failed copy skips this, so its source stays.
                                    if (pendingAction.equals("delete")) {
                                        fromFile.delete();
                                    }
                                } catch (Exception e) {

                                }

                            }
                            // The directory is removed only for a move. If any file in it was not
                            // deleted, File.delete fails on the non-empty directory and it stays.
                            if (pendingAction.equals("delete")) {
                                document.delete();
                            }
                        }
                    }
                    // The action is cleared so that a later copy result deletes nothing.
                    pendingAction = "";
                    exitSelectionMode();
                    fileItems = new ArrayList<FileRecord>();
                    displayItems = new ArrayList<FileRecord>();
                    loadFiles();
                    break;
                // Request 3 is the PDF picker started by openPdfPicker.
                case 3:
                    try {
                        Uri uri = data.getData();
                        importPdf(uri);
                    } catch (Exception e) {

                    }
                    break;

                // Request 99 is ScanActivity, started from startScan. The bitmap behind the
                // returned content Uri is loaded, the Uri's entry is removed from the content
                // provider, and the image is saved as a new one-page document in the current
                // folder.
                case 99:
                    Uri imageUri = data.getExtras().getParcelable("scannedResult");
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Log.d("Files", "Size: " + imageUri.getPath() + bitmap);
                        getContentResolver().delete(imageUri, null, null);
                        saveBitmap(bitmap);
                        fileItems = new ArrayList<FileRecord>();
                        displayItems = new ArrayList<FileRecord>();
                        loadFiles();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Asks any app that can supply an openable PDF. If none can be started, the exception is
     * dropped and nothing happens.
     */
    public void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        try {
            startActivityForResult(intent, 3);
        } catch (Exception e) {
        }
    }

    /**
     * Renders every page of the picked PDF into JPEGs inside one new document directory under the
     * current folder, then reloads the list. Any failure, such as a path that PdfImporter cannot
     * resolve, ends the import silently, possibly after some pages were already written.
     */
    public void importPdf(Uri uri) {
        try {
            PdfImporter pdfImport = new PdfImporter();
            pdfImport.context = getApplicationContext();
            pdfPath = pdfImport.getFilePath(uri);
            // Takes the last path segment, cuts it at the first "." and turns "-" into "_",
            // because loadFiles splits directory names on "-". For example, ".../my-report.v2.pdf"
            // gives "my-report.v2.pdf", then "my-report", then "my_report".
            String pdfName = pdfPath.split("/")[pdfPath.split("/").length - 1];
            pdfName = pdfName.split("\\.")[0];
            pdfName = pdfName.replace("-", "_");
            Log.d("Files", "FileName: pdfUri : " + pdfPath + " pdfName : " + pdfName);

            pdfImport.fileDescriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            if (pdfImport.fileDescriptor != null) {
                pdfImport.renderer = new PdfRenderer(pdfImport.fileDescriptor);
            }
            // buildPdfName gives "<stamp>-my_report-0", which loadFiles splits into the timestamp,
            // the title "my_report" and order 0.
            String folderName = buildPdfName(pdfName);
            for (int i = 0; i < pdfImport.renderer.getPageCount(); i++) {
                // A fresh timestamp plus the page index names each page, so pages written within
                // the same second still get distinct names, for example "<stamp>0" and "<stamp>1".
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                saveBitmapTo(pdfImport.renderPage(i), folderName, timeStamp + i);

            }
            Log.d("Files", "FileName: pdfUri : " + pdfPath + pdfImport.renderPage(0) + " pdfName ; " + folderName);
            // Closing the renderer closes its file descriptor too.
            pdfImport.renderer.close();

            exitSelectionMode();
            fileItems = new ArrayList<FileRecord>();
            displayItems = new ArrayList<FileRecord>();
            loadFiles();

        } catch (Exception e) {
        }

    }

    /**
     * Builds a document directory name in the "<timestamp>-<title>-<order>" form that loadFiles
     * parses, with order 0 and the same timestamp pattern loadFiles reads back.
     */
    public final String buildPdfName(String pdfName) {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return (timeStamp + "-" + pdfName + "-0");
    }

    /**
     * Saves one scan as "<stamp>-IMG-0/IMG_<stamp>.jpg" under the current folder, so each scan
     * becomes its own one-page document at JPEG quality 100. A write failure is only logged.
     */
    public final void saveBitmap(Bitmap bitmap) {
        clearCurrentFolder();
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileFolder = date + "-IMG-0/IMG_" + date + ".jpg";
        File file = new File(StoragePaths.picturesDir + currentPath, fileFolder);
        file.getParentFile().mkdirs();
        Log.d("Files", "Size: " + file.getPath());
        OutputStream os;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(Main2Activity.class.getSimpleName(), "Error writing bitmap", e);
        }
    }

    /**
     * Runs before every saved page. For a folder that does not exist, listFiles gives null, and
     * the resulting exception is only printed.
     */
    public final void clearCurrentFolder() {
        try {
            File folder = new File(StoragePaths.picturesDir + currentPath);
            // Deletes every plain file and every empty directory directly inside the current path,
            // except user folders ("<name>-folder"), which may be new and empty. Non-empty
            // directories stay, because File.delete fails on them. Subdirectories are not entered.
            for (File file : folder.listFiles()) {
                if (!file.getName().endsWith("-folder")) file.delete();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final void saveBitmapTo(Bitmap bitmap, String pdfName, String fileFolder) {
        // The caller-supplied fileFolder and pdfName decide the path "<pdfName>/IMG_<fileFolder>.jpg".
        clearCurrentFolder();
        fileFolder = pdfName + "/IMG_" + fileFolder + ".jpg";
        // The directory is placed under the current folder, so an import made inside a user folder
        // lands in that folder.
        File file = new File(StoragePaths.picturesDir + currentPath, fileFolder);
        file.getParentFile().mkdirs();
        Log.d("Files", "Size: " + file.getPath());
        OutputStream os;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(Main2Activity.class.getSimpleName(), "Error writing bitmap", e);
        }
    }

    /**
     * Request code 99 routes the scanner's result to the matching case in onActivityResult.
     */
    public void startScan(int selectContent) {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", selectContent);
        startActivityForResult(intent, 99);
    }


    /**
     * Back is resolved in this order. Inside a folder, it first leaves selection mode, otherwise
     * it returns to the top level. At the top level, it leaves selection mode, or else asks
     * whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (!currentPath.equals("")) {
            if (!selectMode) {
                // Clearing currentPath and reloading returns to the top level.
                currentPath = "";
                fileItems = new ArrayList<FileRecord>();
                displayItems = new ArrayList<FileRecord>();
                loadFiles();
            } else {
                exitSelectionMode();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!selectMode) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Do you want to Exit");
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        exitApp(Main2Activity.this);
                    }
                };
                builder.setPositiveButton("Yes", okListener);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                builder.setNegativeButton("No", cancelListener);
                builder.show();
                return;
            } else {
                exitSelectionMode();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Goes through the activity's OnBackPressedDispatcher. Calling onBackPressed of this class
     * directly would only show the exit dialog again, since the top level without selection always
     * reaches that dialog.
     */
    public static void exitApp(Main2Activity myAppActivity) {
        myAppActivity.getOnBackPressedDispatcher().onBackPressed();

    }

    public void openFolder(String folder) {
        // The trailing "/" lets StoragePaths.picturesDir + currentPath + name be joined directly.
        // For example, "work-folder" becomes "work-folder/".
        currentPath = folder + "/";
        fileItems = new ArrayList<FileRecord>();
        displayItems = new ArrayList<FileRecord>();
        loadFiles();
    }

    /**
     * Rebuilds the screen from the directory at currentPath. It installs a new FolderAdapter over
     * displayItems, adds user folders straight to displayItems and documents to fileItems, then
     * appends the documents after the folders. Since it only appends, callers replace both lists
     * first.
     */
    public void loadFiles() {
        // View type 1 selects a three-column grid with grid_list_view for both item layouts. Any
        // other stored value keeps the linear list and the adapter's own layouts.
        int typeId = viewPrefs.prefs.getInt(viewPrefs.viewTypeKey, 0);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        adapter = new FolderAdapter(displayItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (typeId == 1) {
            adapter.fileLayout = R.layout.grid_list_view;
            adapter.folderLayout = R.layout.grid_list_view;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // New Folder is hidden while a user folder is open.
        if (!currentPath.equals("")) {
            newFolderLayout.setVisibility(View.INVISIBLE);
        } else {
            newFolderLayout.setVisibility(View.VISIBLE);
        }
        String path = StoragePaths.picturesDir + currentPath;
        try {
            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMdd_HHmmss");
            File f = new File(path);
            File[] files = f.listFiles();

            // A directory that does not exist gives null files; the exception from files.length is
            // caught below, which leaves the list empty.
            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                // SampleImage.jpg at this level is deleted. Its name has no "-", so reading
                // nameParts[1] below throws, and the catch skips it.
                if (files[i].getName().equals("SampleImage.jpg")) {
                    new File(path + "SampleImage.jpg").delete();
                }


                // Entry names are split on "-". "<stamp>-IMG-0" gives a timestamp, a title and an
                // order digit, and "<name>-folder" gives a user folder. A user folder name that
                // itself contains "-" shifts the fields, so nameParts[1] is no longer "folder".
                String nameParts[] = files[i].getName().split("-");
                Log.d("Files", "FileName:" + files[i].getName() + " : " + nameParts[0]);
                try {
                    {
                        // A user folder keeps the text before "-folder" as its title and reports
                        // how many entries it holds. It is added only to displayItems, never to
                        // fileItems.
                        if (nameParts[1].equals("folder")) {
                            String title = nameParts[0];
                            File directory = new File(path + "/" + files[i].getName());
                            Log.i("pathVlaues", "" + directory.getPath());
                            File[] pdfFolders = directory.listFiles();
                            Log.i("pathVlaues", "" + pdfFolders.length);
                            FileRecord newItem1 = new FileRecord(1, title, "", "2015", 0, "" + files[i].getName(), pdfFolders.length, 0);
                            displayItems.add(newItem1);

                            continue;
                        } else if (nameParts[1].equals("IMG")) {
                            // Scanned documents ("<stamp>-IMG-0") get "IMG-" plus the whole
                            // directory name as their title; imported ones keep nameParts[1],
                            // which is the PDF name.
                            nameParts[1] = "IMG-" + files[i].getName();
                        }
                        // The first field must parse as yyyyMMdd_HHmmss; anything else throws
                        // ParseException, and the entry is skipped.
                        Date dt = sdfFrom.parse(nameParts[0]);
                        File directory = new File(path + "/" + files[i].getName());
                        Log.i("pathVlaues", "" + directory.getPath());
                        File[] pages = directory.listFiles();
                        String image = null;
                        // The first file listed becomes the entry's image. File.listFiles promises
                        // no order, so this need not be page one; an empty document keeps a null
                        // image.
                        if (pages.length > 0) {
                            image = pages[0].getPath();
                            Log.i("pathVlaues 12333 : ", image + " : " + dt);
                        }

                        // The third field is the order digit, so "<stamp>-IMG-0" reads as 0. A
                        // name whose third field is missing or not a number is skipped by the
                        // catch below.
                        FileRecord newItem = new FileRecord(0, nameParts[1], "" + dt, image, 0, currentPath + files[i].getName(), pages.length, Integer.valueOf(nameParts[2]));
                        fileItems.add(newItem);
                        Log.i("pathVlaues", "" + files[i].getName() + " : " + dt);
                    }


                } catch (ParseException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Documents follow the folders, and both lists share the same objects.
        displayItems.addAll(fileItems);
        adapter.notifyDataSetChanged();

    }

    /**
     * Renames each selected document whose order is the opposite of order: the last character of
     * its label is replaced by order, the files are copied one by one, and the sources are
     * deleted. For example, with order 1, a selected "<stamp>-IMG-0" becomes "<stamp>-IMG-1",
     * which loadFiles reads back as order 1.
     */
    public void lockFolder(int order) {
        int newOrder = order == 1 ? 0 : 1;
        // Paths are built from picturesDir and the label alone, so the label must already contain
        // any folder prefix.
        String path = StoragePaths.picturesDir;
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).kind == 2 && displayItems.get(i).order == newOrder) {
                Log.i("Tag", "lockTheFolder: newFileName : " + displayItems.size() + " : " + displayItems.get(i).kind + " : " + displayItems.get(i).imagePath + " : " + displayItems.get(i).title + " : " + displayItems.get(i).label);
                String oldFileName = displayItems.get(i).label;
                // Only the final character is replaced, which matches the single-digit order field
                // written by buildPdfName and saveBitmap.
                String newFileName = oldFileName.substring(0, oldFileName.length() - 1) + order;
                File oldFolder = new File(path + "/" + oldFileName);
                File[] allImages = oldFolder.listFiles();
                for (int j = 0; j < allImages.length; j++) {
                    try {
                        File fromFile = new File(path + "/" + oldFileName + "/" + allImages[j].getName());
                        File toFile = new File(path + "/" + newFileName + "/" + allImages[j].getName());
                        toFile.getParentFile().mkdirs();
                        try (FileChannel source = new FileInputStream(fromFile).getChannel();
                             FileChannel destination = new FileOutputStream(toFile).getChannel()) {
                            destination.transferFrom(source, 0, source.size());
                        }
                        // A source is deleted only after its copy succeeded. A failed copy keeps
                        // it, and the old directory then stays because it is not empty.
                        fromFile.delete();
                    } catch (Exception e) {

                    }
                }
                oldFolder.delete();
            }
        }
        exitSelectionMode();
        fileItems = new ArrayList<FileRecord>();
        displayItems = new ArrayList<FileRecord>();
        loadFiles();
    }

    /**
     * Only grantResults[0], the first permission asked for (CAMERA), decides between the granted
     * and denied messages. On denial, if the camera is still not granted, a dialog offers to ask
     * again for the same three permissions under the same code, so the prompt can repeat.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        retryPermissionRequest(Main2Activity.this);
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("You need to allow access permissions");
                            builder.setPositiveButton("OK", okListener);
                            builder.setNegativeButton("Cancel", null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Uses request code 200, the same code onCreate uses, so the answer arrives in case 200 of
     * onRequestPermissionsResult.
     */
    public final void requestStoragePermissions() {
        int REQUEST_CODE = 200;
        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(Main2Activity.this, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * Static entry point used by the retry dialog's OK listener.
     */
    public static void retryPermissionRequest(Main2Activity mainActivity) {
        mainActivity.requestStoragePermissions();
    }

    /**
     * Replaces both lists before loadFiles, which appends to them.
     */
    public void refreshList() {
        fileItems = new ArrayList<FileRecord>();
        displayItems = new ArrayList<FileRecord>();
        loadFiles();
    }

    /**
     * Every Uri goes into EXTRA_STREAM as one list, each file handed on through the app's
     * FileProvider. Selection mode ends right after the chooser starts.
     */
    public void shareFiles(ArrayList<Uri> uris) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content Uris built from the
        // files.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "INCamScanner");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, StoragePaths.providerUris(this, uris));
        shareIntent.putExtra(Intent.EXTRA_TEXT, " Scanned by *INCamScaner* \nhttp://www.sample-site.example ");
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
        exitSelectionMode();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the tapped item's type and its position in displayItems for onShareImage or
     * onSharePdf, which reset selectedType once used.
     */
    public void showBottomSheet(String itemType, int position) {
        selectedType = itemType;
        selectedPosition = position;
        Bottom_sheet_layout bottomSheet = new Bottom_sheet_layout();
        bottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
    }
}
