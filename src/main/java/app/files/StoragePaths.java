package app.files;

import android.os.Environment;

public class StoragePaths {
    public static final String picturesDir = Environment.getExternalStorageDirectory().getPath() + "/IScanner/.Pictures/";
    public static final String pdfDir = Environment.getExternalStorageDirectory().getPath() + "/IScanner/.PDF/";
}
