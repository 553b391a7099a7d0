/*
 * Two static helpers. One decodes a picture read through a content Uri; the other stores a bitmap
 * in the media store and returns the new entry's Uri.
 */
package imaging.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Moves pictures between the scan screens through the media store.
 */
public class MessageBuilder {

    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // Decodes at full size; decodeStream returns null when the bytes are not an image.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }

    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        // Stored with the title Scan and no description; insertImage returns the new entry's Uri
        // as text, which is then parsed.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Scan", null);
        return Uri.parse(path);
    }
}
