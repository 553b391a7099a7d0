/*
 * Holds the app's picture and PDF folder paths under external storage, and turns plain file Uris
 * into FileProvider content Uris for sharing.
 */
package app.files;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {
    /**
     * Built once at class load from the external storage root. Both paths end in a slash, so a
     * file name can be appended directly.
     */
    public static final String picturesDir = Environment.getExternalStorageDirectory().getPath() + "/IScanner/.Pictures/";
    public static final String pdfDir = Environment.getExternalStorageDirectory().getPath() + "/IScanner/.PDF/";

    /**
     * The app's FileProvider Uris (res/xml/file_paths.xml) for file Uris under IScanner, which
     * other apps may read when the intent grants it.
     */
    public static ArrayList<Uri> providerUris(Context context, List<Uri> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Uri file : files) {
            // The authority is the package name plus ".fileprovider" and must match the declared
            // provider. getUriForFile throws IllegalArgumentException when it does not match, or
            // when the file lies outside the configured paths.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(file.getPath())));
        }
        return uris;
    }
}
