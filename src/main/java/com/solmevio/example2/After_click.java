/*
 * Shows the images of one folder under StoragePaths.picturesDir in one of two modes picked from
 * the launching intent. With a "value" extra it is a horizontal one-page-at-a-time viewer
 * (PageAdapter on recyclerView3) whose crop, rotate, retake and delete buttons act on the selected
 * page. Without one it is a two-column grid (ImageListAdapter on recyclerView2) with camera and
 * import buttons, multi-selection, copy, move, delete and share. Both adapters read the items list
 * that loadFiles fills; onResume empties and refills it. Scan and folder-pick results return
 * through onActivityResult keyed by the request codes at the end of the class, write files, and
 * then rebuild the grid.
 */
package com.solmevio.example2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import app.files.FolderItem;
import app.files.ImageListAdapter;
import app.files.common.PageAdapter;
import app.files.StoragePaths;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes the share choices through onShareImage and onSharePdf. Selection uses each FolderItem's
 * selectState: 0 when no selection is active, 1 when selection mode is on but the item is not
 * picked, 2 when it is picked. Code decides whether selection mode is on by looking only at item
 * 0.
 */
public class After_click extends AppCompatActivity implements Bottom_sheet_layout.ShareListener, PageAdapter.PageListener {
    public ImageListAdapter gridAdapter;
    public LinearLayout rotateButton, cropButton, longPressBar, deleteLayout, reTakeLayout, singleImageLayout, importView;
    public Bundle extras;
    /**
     * Both adapters are built over this list. Code that assigns a new list always calls setupGrid
     * next, so the grid adapter is rebuilt on the new list.
     */
    public List<FolderItem> items = new ArrayList<>();
    /**
     * Set to 1 only while a FILE_MOVE result is processed, so copied sources get deleted. It is
     * reset to 0 afterwards.
     */
    public int moveMode = 0;
    /**
     * In viewer mode this holds the "value" extra. In grid mode it holds the "folderName" extra.
     * saveBitmap uses it as the subfolder that new scans are written into.
     */
    public String folderPath;
    /**
     * Passed as the degree argument of rotateImage. It is only compared against rotateAltMode (2),
     * so at 1 the plain quarter-turn stepping applies.
     */
    public int rotateMode = 1;
    /**
     * Path of the page selectPosition last chose. Crop and retake results overwrite the file at
     * this path in place.
     */
    public String currentPath;
    public PageAdapter pageAdapter;
    public TextView selectAllButton;
    public ImageView shareButton;
    /**
     * Becomes the PDF file name in onSharePdf. Grid mode sets it from the folder name and viewer
     * mode from the selected file name.
     */
    public String baseName;
    public FloatingActionButton cameraFab, importFab;

    /**
     * Subfolder of picturesDir that loadFiles lists. The saved images go into this folder, and it
     * also fills each FolderItem.
     */
    public String folderName = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_click);

        // initialize
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only takes effect with the window set up that way.
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        cameraFab = findViewById(R.id.fabCameraAC);
        importFab = findViewById(R.id.fabImgImportAC);
        ViewPager viewPager = findViewById(R.id.viewPager);
        rotateButton = findViewById(R.id.rightRotate);
        cropButton = findViewById(R.id.cropLayout);
        longPressBar = findViewById(R.id.longPressEventBar);
        reTakeLayout = findViewById(R.id.reTakeLayout);
        shareButton = findViewById(R.id.shareButton);
        selectAllButton = findViewById(R.id.selectAllButton);
        deleteLayout = findViewById(R.id.deleteImage);
        // The extras may be null when the activity is started without any; both branches below
        // guard for that before reading them.
        extras = getIntent().getExtras();
        if (extras != null) {
            folderPath = extras.getString("value");
        }
        singleImageLayout = findViewById(R.id.singleImglayout);
        importView = findViewById(R.id.importView);

        // A "value" extra selects viewer mode. Its absence selects grid mode.
        if (folderPath != null) {
            toolbar.setCollapseIcon(R.drawable.ic_crop_foreground);
            String folderName = extras.getString("folderName");
            // getInt returns 0 when "position" is missing, so the viewer then opens on the first
            // page.
            int startPosition = extras.getInt("position");
            this.folderName = folderName;
            importFab.hide();
            cameraFab.hide();
            shareButton.setVisibility(View.INVISIBLE);
            singleImageLayout.setVisibility(View.VISIBLE);
            importView.setVisibility(View.INVISIBLE);
            Log.i("getPosition", startPosition + "");
            // Loads the files and shows the page at startPosition. items is still empty here, so
            // loadFiles fills it from scratch.
            setupRecycler(startPosition);

        } else {
            shareButton.setVisibility(View.VISIBLE);
            cameraFab.show();
            importFab.show();

            if (extras != null) {
                folderPath = extras.getString("folderName");
                Log.i("getPosition", "" + folderPath);
                // The folder name must contain a '-'. Without one, name[1] throws. Only the text
                // between the first and second dash is kept, so "a-b-c" gives the title "b".
                String[] name = folderPath.split("-");
                toolbar.setTitle(name[1]);
                baseName = name[1];
                toolbar.setTitle(name[1]);
                baseName = name[1];
                folderName = folderPath;
            }

            // The camera button passes selectContent 4 and the import button passes 5. Both use
            // REQUEST_CODE, and neither sends a folder extra, so the result goes to saveBitmap.
            cameraFab.setOnClickListener(new ScanClickListener(4, REQUEST_CODE));
            importFab.setOnClickListener(new ScanClickListener(5, REQUEST_CODE));
            singleImageLayout.setVisibility(View.INVISIBLE);
            importView.setVisibility(View.VISIBLE);
            // onResume runs right after this, clears items and calls setupGrid again. The final
            // grid is therefore the one built there.
            setupGrid();
        }

        //add toolbar
        setSupportActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadFiles appends to items, so the list is emptied before every rescan. Without this,
        // each resume would duplicate every entry. It is emptied, not replaced, because the page
        // viewer's adapter holds the same list.
        items.clear();
        setupGrid();
    }

    /**
     * Opens the bottom sheet whose ShareListener interface this activity implements. The user's
     * choice then arrives in onShareImage or onSharePdf.
     */
    public void pdfConvertor(View view) {
        Bottom_sheet_layout bottomSheet = new Bottom_sheet_layout();
        bottomSheet.show(getSupportFragmentManager(), "exampleBottomSheet");
    }

    /**
     * Adds one FolderItem per entry in StoragePaths.picturesDir/folderName and returns how many it
     * added.
     */
    public final int loadFiles() {
        int i = 0;
        // folderName is joined to picturesDir with a '/'. The folder must exist: listFiles returns
        // null otherwise, and reading file.length then throws.
        String path = StoragePaths.picturesDir + "/" + folderName;
        File f = new File(path);
        File file[] = f.listFiles();
        Log.d("Files", "Size: " + file.length);
        // listFiles guarantees no order, so the page order follows whatever order the file system
        // returns.
        for (int j = 0; j < file.length; j++) {
            i++;
            Log.d("Files", "FileName:" + file[j].getPath() + " : ");
            Log.d("Files", "FileName:" + file[j].getName() + " : ");
            Toast.makeText(this, path + " : " + file[j].getName(), Toast.LENGTH_SHORT).show();
            // The third argument is the position label i/total. For the third of five entries it
            // is "3/5".
            FolderItem folderItem = new FolderItem(file[j].getPath(), 0, (i + "/" + file.length), folderName);
            items.add(folderItem);
        }
        return i;
    }

    public void setupRecycler(int startPosition) {
        // Appends to items, so items must be empty on entry. It is empty when this runs from
        // onCreate.
        int count = loadFiles();
        RecyclerView recyclerView = findViewById(R.id.recyclerView3);
        pageAdapter = new PageAdapter(items, this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // The scroll is stored and applied at the layout manager's next layout, so calling it
        // before setLayoutManager still works. The pixel offset passed is the item count, for
        // example 5 px for five pages.
        linearLayoutManager.scrollToPositionWithOffset(startPosition, items.size());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pageAdapter);
        Log.i("getPosition", startPosition + " count : " + count);
        // Wires the buttons to the starting page. A start position at or beyond items.size() makes
        // items.get throw.
        selectPosition(startPosition);
        // snaps one page per fling and selects the page it lands on
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View snapView = findSnapView(layoutManager);
                if (snapView == null) return RecyclerView.NO_POSITION;

                int currentPosition = layoutManager.getPosition(snapView);
                // The item count comes from the activity's items list rather than from the layout
                // manager.
                int itemCount = After_click.getFileCount(After_click.this);
                int position;

                if (layoutManager.canScrollHorizontally()) {
                    // A negative velocity goes back one page; zero or positive goes forward. From
                    // page 2 a fling with velocityX -1500 targets page 1.
                    if (velocityX < 0) {
                        position = currentPosition - 1;
                    } else {
                        position = currentPosition + 1;
                    }
                    Toast.makeText(getApplicationContext(), "scrolView : " + position, Toast.LENGTH_SHORT).show();
                    // Selection only changes for an in-range target. A fling past the first or
                    // last page leaves the selected page and its buttons as they were.
                    if (position < itemCount && position > -1) {
                        selectPosition(position);
                    }
                } else {
                    // A layout manager that cannot scroll horizontally gets no target from this
                    // branch.
                    position = RecyclerView.NO_POSITION;
                }

                // For a vertical manager the vertical velocity decides the target, the same way
                // the horizontal one does above.
                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        position = currentPosition - 1;
                    } else {
                        position = currentPosition + 1;
                    }
                }

                // Clamps the target to the list. With five pages, a forward fling on page 4 gives
                // 5, clamped to 4; a backward fling on page 0 gives -1, clamped to 0. With no
                // items the result is -1, which is NO_POSITION.
                return Math.min(layoutManager.getItemCount() - 1, Math.max(position, 0));
            }
        };
        // attach the snap helper to the recycler view
        // Binds the snap helper to this recycler view and unbinds it from any earlier view. It
        // throws IllegalStateException if the recycler view already has a fling listener, so this
        // must run only once per view.
        snapHelper.attachToRecyclerView(recyclerView);
        // Forces the adapter to rebind every page after the setup above.
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the anonymous snap helper read the page count from the activity's items list.
     */
    public static int getFileCount(After_click afterClick) {
        return afterClick.items.size();
    }

    /**
     * Records the page as the target of sharing, then rebuilds all four button listeners. The
     * delete listener captures this position, so the listeners must be rebuilt on every selection.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        currentPath = items.get(position).imagePath;
        String[] nameArray = items.get(position).imagePath.split("/");
        // Drops the last three characters of the file name. "IMG_a.jpg" becomes "IMG_a.", with the
        // dot kept.
        baseName = nameArray[nameArray.length - 1].substring(0, nameArray[nameArray.length - 1].length() - 3);
        // Crop sends selectContent 6 and passes the page's path through the folderName slot, so
        // ScanActivity receives the image path as its "folderName" extra.
        cropButton.setOnClickListener(new ScanClickListener(6, currentPath, ITEM_CONTENT));
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads currentPath when clicked, not when the listener was built.
                rotateImage(currentPath, rotateMode);
            }
        });
        // Retake starts a fresh camera scan (selectContent 4) with no folder extra. Its result
        // replaces the file at currentPath.
        reTakeLayout.setOnClickListener(new ScanClickListener(4, ITEM_RETAKE));
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(items.get(position).imagePath, position);
            }
        });
    }

    /**
     * Holds a scan request until the view is clicked. With the two-argument constructor folderName
     * stays null, so startScan sends no folder extra.
     */
    public class ScanClickListener implements View.OnClickListener {
        public int selectContent;
        public int requestCode;
        public String folderName;

        public ScanClickListener(int selectContent, int requestCode) {
            this.selectContent = selectContent;
            this.requestCode = requestCode;
        }

        public ScanClickListener(int selectContent, String folderName, int requestCode) {
            this.selectContent = selectContent;
            this.folderName = folderName;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            startScan(selectContent, folderName, requestCode);
        }
    }

    /**
     * The item is removed from items whether or not File.delete succeeds. onBackPressed then
     * either clears an active grid selection or leaves the activity.
     */
    public void confirmDelete(final String path, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Once Deleted, the Files cannot be retrive, \n Are you sure you want to delete it ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                File file = new File(path);
                file.delete();
                items.remove(position);
                onBackPressed();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Works in two phases. First it steps the EXIF orientation tag a quarter turn and saves it.
     * Then it decodes the image with that rotation applied to the pixels, scaled to the screen
     * size, and overwrites the file as a quality-100 JPEG.
     */
    public void rotateImage(String path, int degree) {
        // rotateImage
        ExifInterface exif = null;
        try {
            // If this throws, exif stays null and the next line throws a NullPointerException that
            // nothing here catches.
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing tag reads as ORIENTATION_NORMAL.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // The stepping goes normal or 0 → 90 → 180 → 270 → normal. Any other tag value, such as a
        // mirrored one, is left unchanged.
        if (orientation == ExifInterface.ORIENTATION_NORMAL | orientation == 0) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90 + "");
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_180 + "");
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_270 + "");
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL + "");
        }
        // Forces 270 whatever the previous step chose. With rotateMode at its initial 1 this
        // branch is skipped.
        if (degree == rotateAltMode) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_270 + "");
        }
        try {
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("inside of", "getBitmap = " + path);
        Bitmap bitmap = null;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int targetWidth = metrics.widthPixels;
            // The screen's pixel size is the box that decodeScaled fits the image into.
            int targetHeight = metrics.heightPixels;

            ExifInterface ei = new ExifInterface(path);
            // The tag was just saved, so this reads back the stepped value. Values other than the
            // three rotations leave rotationAngle at 0.
            int orientation1 = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            int rotationAngle = 0;
            switch (orientation1) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
            Toast.makeText(this, " rotation : " + rotationAngle, Toast.LENGTH_SHORT).show();
            try {
                // An OutOfMemoryError is swallowed, which leaves bitmap null.
                bitmap = decodeScaled(path, rotationAngle, targetWidth, targetHeight);
            } catch (OutOfMemoryError e) {

            }
            System.gc();
        } catch (Exception e) {
            Log.e("my tag", e.getMessage(), e);
        }
        // Overwrites the original file. Any failure, including a null bitmap, is only logged.
        try (OutputStream fOutputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
        } catch (Exception e) {
            Log.e(After_click.class.getSimpleName(), "Error writing bitmap", e);
        }
        // The pager rebinds so the rotated image shows.
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new grid adapter over the current items list every time, then appends the folder's
     * files. Callers must empty or replace items first, or entries repeat.
     */
    public void setupGrid() {
        final RecyclerView recyclerView = findViewById(R.id.recyclerView2);
        gridAdapter = new ImageListAdapter(items, this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(gridAdapter);
        loadFiles();
        gridAdapter.notifyDataSetChanged();
    }

    public void updateActionBar() {
        // Selection mode is read from item 0 alone, so items must not be empty here.
        if (items.get(0).selectState == 2 || items.get(0).selectState == 1) {
            int flag = 0;
            for (int i = 0; i < items.size(); i++) {
                // flag becomes 1 if any item is unpicked. With states 2, 2, 1 the button reads
                // "Select All"; with all 2 it reads "Deselect All".
                if (items.get(i).selectState != 2) flag = flag | 1;
            }
            selectAllButton.setText(flag == 0 ? "Deselect All" : "Select All");
            longPressBar.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            importFab.hide();
            cameraFab.hide();
        } else {
            shareButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.INVISIBLE);
            longPressBar.setVisibility(View.INVISIBLE);
            importFab.show();
            cameraFab.show();
        }
    }

    /**
     * Ends selection mode: every item goes back to state 0, the grid adapter's selectionMode is
     * reset, and the normal buttons return.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selectState = 0;
        }
        gridAdapter.selectionMode = 0;
        shareButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.INVISIBLE);
        longPressBar.setVisibility(View.INVISIBLE);
        importFab.show();
        cameraFab.show();
        gridAdapter.notifyDataSetChanged();
    }

    public void selectAllView(View view) {
        // The button's own text is the toggle state. "Deselect All" sets every item to 1, not 0,
        // so selection mode stays on with nothing picked.
        if (selectAllButton.getText().equals("Select All")) {
            selectAllButton.setText("Deselect All");
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selectState = 2;
            }
        } else if (selectAllButton.getText().equals("Deselect All")) {
            selectAllButton.setText("Select All");
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selectState = 1;
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void deleteMultiImg(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Once Deleted, the Files cannot be retrive, \n Are you sure you want to delete it ?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Deletes every picked file. The list is rebuilt afterwards, so items whose delete
                // failed reappear.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selectState == 2) {
                        File file = new File(items.get(i).imagePath);
                        file.delete();
                    }
                }
                items = new ArrayList<>();
                // clearSelection must run after setupGrid so that it resets the new gridAdapter
                // rather than the one just replaced.
                setupGrid();
                clearSelection();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // The empty check keeps items.get(0) from throwing. While selection is active, Back only
        // ends the selection.
        if (!items.isEmpty() && (items.get(0).selectState == 2 || items.get(0).selectState == 1)) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored in every case.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                Bitmap bitmap = null;
                try {
                    // The scanner returns a content URI under "scannedResult". The image is read
                    // before the URI is deleted; the other order would lose the image.
                    Uri uri = data.getExtras().getParcelable("scannedResult");
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    getContentResolver().delete(uri, null, null);
                    saveBitmap(bitmap);
                    // A new list is needed because setupGrid appends the folder's files.
                    items = new ArrayList<>();
                    setupGrid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == ITEM_CONTENT || requestCode == ITEM_RETAKE) {
                Bitmap bitmap = null;
                try {
                    Uri uri = data.getExtras().getParcelable("scannedResult");
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    getContentResolver().delete(uri, null, null);
                    Log.i("fileName : ", currentPath);
                    File file;
                    try {
                        file = new File(currentPath);
                        OutputStream fOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                        fOutputStream.flush();
                        fOutputStream.close();
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                    }
                    pageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == FILE_COPY || requestCode == FILE_MOVE) {
                try {
                    // a move is a copy that deletes the source afterwards
                    if (requestCode == FILE_MOVE) moveMode = 1;
                    Toast.makeText(getApplicationContext(), "Permission Granted 123 ", Toast.LENGTH_SHORT).show();
                    // selectedData only feeds the toast. The destination folder name comes from
                    // "selectedStrData".
                    int selectedData = data.getExtras().getInt("selectedData");
                    String name = data.getExtras().getString("selectedStrData");
                    Toast.makeText(getApplicationContext(), "Permission Granted" + selectedData + name, Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).selectState == 2) {
                            File source = new File(items.get(i).imagePath);
                            try {
                                // DEFINE destination for copy of the selected image
                                String folderCopy = StoragePaths.picturesDir + "/" + name;
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
                                File destination = new File(folderCopy, "IMG_" + timeStamp + ".jpg");
                                // avoid overwriting a copy made within the same second
                                for (int n = 1; destination.exists(); n++) {
                                    destination = new File(folderCopy, "IMG_" + timeStamp + "_" + n + ".jpg");
                                }
                                Log.i("destination", "onActivityResult: " + destination.getPath());
                                Toast.makeText(getApplicationContext(), "Permission Granted" + destination.getPath(), Toast.LENGTH_SHORT).show();
                                // create destination folder if not exist
                                destination.getParentFile().mkdirs();
                                // Copies the whole file from offset 0. Both channels are closed
                                // before the source can be deleted below.
                                try (FileChannel src = new FileInputStream(source).getChannel();
                                     FileChannel dst = new FileOutputStream(destination).getChannel()) {
                                    dst.transferFrom(src, 0, src.size());
                                }
                                // Move mode deletes each source once it is copied; a failed copy
                                // keeps it.
                                if (moveMode == 1) source.delete();
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Reset so that a later FILE_COPY result does not delete its sources.
                    moveMode = 0;
                    items = new ArrayList<>();
                    setupGrid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void saveBitmap(Bitmap bitmap) {
        try {
            // remove all file in directory
            File directory = new File(StoragePaths.picturesDir);
            // If listFiles returns null, the loop throws and the catch skips the cleanup; the save
            // below still runs.
            File[] files = directory.listFiles();
            // Deletes every entry directly under rootDir first, except user folders
            // ("<name>-folder"), which may be new and empty. File.delete cannot remove a
            // non-empty directory, so folders that hold images stay.
            for (File file : files) {
                if (!file.getName().endsWith("-folder")) file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
        // The scan goes to picturesDir/folderPath/IMG_<yyyyMMdd_HHmmss>.jpg. The time has
        // one-second resolution.
        String fileName = folderPath + "/IMG_" + timeStamp + ".jpg";
        File file = new File(StoragePaths.picturesDir, fileName);
        // create folder if not exist
        file.getParentFile().mkdirs();
        try {
            // Write errors are only logged, so the caller rebuilds the grid either way.
            OutputStream fOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            Log.e(After_click.class.getSimpleName(), "Error writing bitmap", e);
        }
    }

    @Override
    public void onShareImage() {
        Toast.makeText(getApplicationContext(), "Image Share", Toast.LENGTH_SHORT).show();
        ArrayList<Uri> imageUris = new ArrayList<>();
        // Priority: the viewer page if one was selected, then the picked items while selection
        // mode is on, otherwise every item. selectedPosition stays -1 until selectPosition runs.
        if (selectedPosition != -1) {
            File jpeg = new File(items.get(selectedPosition).imagePath);
            imageUris.add(Uri.fromFile(jpeg));
        } else if (!items.isEmpty() && (items.get(0).selectState == 2 || items.get(0).selectState == 1)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selectState == 2) {
                    File jpeg = new File(items.get(i).imagePath);
                    imageUris.add(Uri.fromFile(jpeg));
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                File jpeg = new File(items.get(i).imagePath);
                imageUris.add(Uri.fromFile(jpeg));
            }
        }
        // Nothing is shared when there is nothing to send, for example with selection mode on but
        // no item picked.
        if (imageUris.size() > 0) shareUris(imageUris);
    }

    @Override
    public void onSharePdf() {
        Toast.makeText(getApplicationContext(), "PDF Share", Toast.LENGTH_SHORT).show();
        try {
            // pdfDir and baseName are joined with no separator added. A second share with the same
            // baseName overwrites the earlier PDF.
            String filename = StoragePaths.pdfDir + baseName + ".pdf";
            File file = new File(filename);
            file.getParentFile().mkdirs();
            /* Generating pdf*/
            PdfDocument document = new PdfDocument();
            if (selectedPosition != -1) {
                String path = items.get(selectedPosition).imagePath;
                Bitmap localImageBitmap = BitmapFactory.decodeFile(path);
                Log.i("filePathPdf", items.get(selectedPosition).imagePath);
                // Each page is exactly the image's pixel size, and the bitmap is drawn at the
                // origin with no scaling.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(localImageBitmap.getWidth(), localImageBitmap.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(localImageBitmap, 0, 0, null);
                document.finishPage(page);
            } else if (items.get(0).selectState == 2 || items.get(0).selectState == 1) {
                int j = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selectState == 2) {
                        String path = items.get(i).imagePath;
                        Bitmap localImageBitmap = BitmapFactory.decodeFile(path);
                        Log.i("filePathPdf", items.get(i).imagePath);
                        // Page numbers count only the picked images, so picking items 2 and 5
                        // gives pages 1 and 2.
                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(localImageBitmap.getWidth(), localImageBitmap.getHeight(), ++j).create();
                        PdfDocument.Page page = document.startPage(pageInfo);
                        Canvas canvas = page.getCanvas();
                        canvas.drawBitmap(localImageBitmap, 0, 0, null);
                        document.finishPage(page);
                    }
                }
                // Creating a PDF from a selection ends selection mode.
                clearSelection();
            } else {
                for (int i = 0; i < items.size(); i++) {
                    String path = items.get(i).imagePath;
                    Bitmap localImageBitmap = BitmapFactory.decodeFile(path);
                    Log.i("filePathPdf", items.get(i).imagePath);
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(localImageBitmap.getWidth(), localImageBitmap.getHeight(), i + 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    canvas.drawBitmap(localImageBitmap, 0, 0, null);
                    document.finishPage(page);
                }
            }
            // The document is written fully before it is closed, and the share starts only after
            // both succeed.
            try (FileOutputStream out = new FileOutputStream(filename)) {
                document.writeTo(out);
            }
            // close the document
            document.close();
            ArrayList<Uri> pdf = new ArrayList<>();
            pdf.add(Uri.fromFile(file));
            shareUris(pdf);
        } catch (Exception e) {

        }
    }

    /**
     * The selectContent and optional folder values reach ScanActivity as extras. The result comes
     * back through onActivityResult with the given request code.
     */
    public void startScan(final int selectContent, String folderName, final int requestCode) {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("selectContent", selectContent);
        if (folderName != null) intent.putExtra("folderName", folderName);
        startActivityForResult(intent, requestCode);
    }

    public void shareUris(ArrayList<Uri> uris) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets one intent carry both JPEGs and the PDF.
        shareIntent.setType("*/*");
        // The read-permission grant lets the receiving app open the provider URIs.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // add subject
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "INCamScanner");
        // add uris, each file handed on through the app's FileProvider
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, StoragePaths.providerUris(this, uris));
        // add text
        shareIntent.putExtra(Intent.EXTRA_TEXT, " Scanned by *INCamScaner* \nhttp://www.scanapp.example ");
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }

    public void copyView(View view) {
        // The folder picker's reply comes back under FILE_COPY and is handled in onActivityResult.
        Intent intent = new Intent(getApplicationContext(), selected_view.class);
        intent.putExtra("folder_type", "copy");
        intent.putExtra("activity_type", "select_activity");
        startActivityForResult(intent, FILE_COPY);
    }

    public void moveView(View view) {
        // Same picker as copyView. The FILE_MOVE request code is what makes onActivityResult
        // delete the sources.
        Intent intent = new Intent(getApplicationContext(), selected_view.class);
        intent.putExtra("folder_type", "move");
        intent.putExtra("activity_type", "select_activity");
        startActivityForResult(intent, FILE_MOVE);
    }

    /**
     * Returns the image rotated by rotationAngle and scaled to fit inside targetWidth ×
     * targetHeight with its aspect ratio kept. Any exception returns whatever bitmap was last
     * assigned, null if decoding failed.
     */
    public static Bitmap decodeScaled(String source, int rotationAngle, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            // This bounds-only pass returns null and only fills outWidth and outHeight.
            bitmap = BitmapFactory.decodeFile(source, bmpFactoryOptions);
            int width = 0;
            int height = 0;
            // For 90 and 270 the sides are swapped, so the size check uses the image as it will
            // look after rotation.
            if (rotationAngle == 90 || rotationAngle == 270) {
                width = bmpFactoryOptions.outHeight;
                height = bmpFactoryOptions.outWidth;
            } else {
                width = bmpFactoryOptions.outWidth;
                height = bmpFactoryOptions.outHeight;
            }
            if (width > targetWidth || height > targetHeight) {
                float widthRatio = (float) width / (float) targetWidth;
                float heightRatio = (float) height / (float) targetHeight;
                float maxRatio = Math.max(widthRatio, heightRatio);
                bmpFactoryOptions.inJustDecodeBounds = false;
                // The ratio is truncated, and the decoder rounds the sample size down to a power
                // of two. A 4000×3000 image at 90° against 1080×1920 is checked as 3000×4000; the
                // ratios are 2.78 and 2.08, so the sample size is 2 and the decode is 2000×1500.
                bmpFactoryOptions.inSampleSize = (int) maxRatio;
                bitmap = BitmapFactory.decodeFile(source, bmpFactoryOptions);
            } else bitmap = BitmapFactory.decodeFile(source);
            if (rotationAngle > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // In the example the 2000×1500 bitmap becomes 1500×2000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Scales up as well as down. 1500×2000 divides by max(1.389, 1.042) to about
            // 1080×1440, and a 540×960 image is doubled to 1080×1920.
            if (width != targetWidth || height != targetHeight) {
                float widthRatio2 = (float) width / (float) targetWidth;
                float heightRatio2 = (float) height / (float) targetHeight;
                float maxRatio2 = Math.max(widthRatio2, heightRatio2);
                width = (int) (width / maxRatio2);
                height = (int) (height / maxRatio2);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    //Variables
    public static final int REQUEST_CODE = 99, ITEM_CONTENT = 2, ITEM_RETAKE = 3, FILE_COPY = 4, FILE_MOVE = 5;
    /**
     * rotateAltMode is the degree value that forces orientation 270 in rotateImage.
     * selectedPosition is -1 until a viewer page is selected.
     */
    public int rotateAltMode = 2, selectedPosition = -1;
}
