/*
 * Copies a picked PDF to a readable local path and draws its pages as bitmaps. getFilePath returns
 * the path; the caller opens fileDescriptor and renderer on it; renderPage then draws one page at
 * a time through that renderer. context must be set before getFilePath runs.
 */
package app.files;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked PDF into page bitmaps. The caller opens fileDescriptor and renderer on the path
 * that getFilePath gives.
 */
public class PdfImporter {
    public Context context;
    public ParcelFileDescriptor fileDescriptor;
    public PdfRenderer renderer;

    /**
     * A file Uri is used where it is. Any other Uri's content is copied into the cache folder under
     * its display name, so the path keeps the PDF's name.
     */
    public String getFilePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name, used when the provider returns no row for the display-name query below.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // Keeping only the last name part keeps a display name that contains slashes inside the
        // cache folder. A later import with the same name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), new File(name).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        // Copies in 8 KB steps until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return file.getPath();
    }

    /**
     * The page at its own size, drawn over white so that blank parts stay white in a JPEG.
     */
    public Bitmap renderPage(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        // One pixel per page point, so a 200 by 100 point page gives a 200x100 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent, which is why it is filled before
        // rendering.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time, so the next renderPage call can only
        // open a page after this one is closed.
        page.close();
        return bitmap;
    }
}
