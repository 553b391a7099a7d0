/*
 * Stand-in for a part of the host (a Robolectric shadow, test build and start only): the device's
 * media provider. Robolectric's content resolver drops what is written to a content Uri; this one
 * keeps it in memory, so that what MediaStore.Images.Media.insertImage stores can be read back
 * until the Uri is deleted. File Uris and the rest are left to Robolectric.
 */
package shadows;

import android.content.ContentResolver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(ContentResolver.class)
public class ShadowMediaContent extends ShadowContentResolver {
    private static final Map<Uri, byte[]> contents = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
        return openOutputStream(uri, "w");
    }

    @Implementation
    @Override
    protected OutputStream openOutputStream(Uri uri, String mode) throws FileNotFoundException {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return super.openOutputStream(uri, mode);
        }
        return new ByteArrayOutputStream() {
            @Override
            public void close() {
                // The mode argument is ignored for content Uris: the bytes are stored only on
                // close and replace whatever the Uri held, so "wa" never appends here.
                contents.put(uri, toByteArray());
            }
        };
    }

    @Implementation
    @Override
    protected InputStream openInputStream(Uri uri) throws FileNotFoundException {
        byte[] content = contents.get(uri);
        return content != null ? new ByteArrayInputStream(content) : super.openInputStream(uri);
    }

    @Implementation
    @Override
    protected int delete(Uri uri, String where, String[] selectionArgs) {
        contents.remove(uri);
        return super.delete(uri, where, selectionArgs);
    }
}
