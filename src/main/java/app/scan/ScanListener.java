/*
 * Implemented by whatever screen must act once a scan is finished.
 */
package app.scan;

import android.net.Uri;

/**
 * Told of the cropped picture's media store Uri when ScanFragment has saved it.
 */
public interface ScanListener {
    void onScanResult(Uri uri);
}
