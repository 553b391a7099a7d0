/*
 * Builds the fixtures the Robolectric tests share: an emptied pictures root under shadowed
 * external storage, single-colour JPEG pages in document folders, and screens, rows, long presses
 * and dialogs driven by hand. Each action that can post work to the main looper ends by idling it,
 * so the next assertion sees the screen after that work has run. root() has to run before any
 * screen starts, since it points external storage at the tree the screens read.
 */
package com.solmevio.example2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.files.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: trees of documents on disk, the app's screens and their dialogs. */
public final class Screens {
    /**
     * Prefix of every document folder name the tests build, as in STAMP + "-Receipts-0".
     */
    public static final String STAMP = "20240102_030405";

    /** The pictures root, emptied, in the external storage that the app's FileProvider serves. */
    public static File root() {
        File root = new File(StoragePaths.picturesDir);
        // External storage becomes the directory two levels above the pictures root, so the
        // pictures path needs at least two parent components or getParentFile() returns null here.
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().getParentFile().toPath());
        // Deleting before recreating gives each test an empty tree, so leftovers from an earlier
        // test cannot shift row positions or counts.
        delete(root);
        root.mkdirs();
        return root;
    }

    /**
     * Deletes depth first: listFiles() is null for a plain file or a missing path, which ends the
     * recursion, and children go before their directory because File.delete() fails on a non-empty
     * one; failures are ignored.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A JPEG page of one colour. */
    public static File page(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // The bitmap's pixel size becomes the JPEG's size, which the PDF tests read back as page
        // sizes, for example 60 by 80.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static BitmapFactory.Options size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Main2Activity startMain() {
        grantPermissions();
        // Permissions are granted before setup() takes the activity through create, start and
        // resume, so they already hold at creation.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, as the platform would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes the shadow's record of the last startActivityForResult call; with none recorded
        // this is null and the field access throws.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        return start(type, intent);
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    public static void returnResult(Activity from, Activity finished, int requestCode) {
        // The request intent names the finished activity's class for the shadow to match against
        // what was started for result; code and data are whatever the finished activity set.
        shadowOf(from).receiveResult(new Intent(from, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(RecyclerView recycler, int position) {
        idle();
        // Measuring and laying out at a fixed 480 by 4000 pixels makes the RecyclerView bind
        // holders; a position not bound within that height gives a null holder and a
        // NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A long press by touch, as a finger makes it: down, held past the long-press timeout, up. */
    public static void press(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper clock past the long-press timeout lets the pending long-press
        // callback fire while the finger is still down; without it the up event would read as a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static Dialog dialog() {
        // Idling first lets a dialog whose show() was posted appear before the latest one is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's fields in order and presses its button. */
    public static void answer(int button, String... entries) {
        Dialog dialog = dialog();
        // Fields come in the view tree's depth-first order; more entries than fields throws, and
        // fields past the last entry keep their text.
        List<EditText> fields = find(dialog.getWindow().getDecorView(), EditText.class);
        for (int i = 0; i < entries.length; i++) {
            fields.get(i).setText(entries[i]);
        }
        // Both the AndroidX and the framework AlertDialog are handled; any other Dialog fails the
        // cast.
        View target = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        click(target);
    }

    public static void ok(String... entries) {
        answer(DialogInterface.BUTTON_POSITIVE, entries);
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private Screens() {
    }
}
