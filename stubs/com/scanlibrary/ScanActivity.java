/*
 * Stand-in for the outside scan library's ScanActivity, which no registry here serves: a small
 * working replacement written from this app's calls. It gets the picture (camera, image picker or
 * a page file), hands it to app.scan.ScanFragment through the media store and returns the cropped
 * picture's Uri. Corner detection is left out: getPoints gives the picture's own corners.
 */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.scan.ScanFragment;
import app.scan.ScanListener;

import imaging.bitmap.MessageBuilder;

import java.io.IOException;

public class ScanActivity extends Activity implements ScanListener {
    public static final int CAMERA = 4, PICKER = 5, FILE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        int selectContent = getIntent().getIntExtra("selectContent", 0);
        if (selectContent == CAMERA) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else if (selectContent == PICKER) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICKER);
        } else if (selectContent == FILE) {
            showCrop(BitmapFactory.decodeFile(getIntent().getStringExtra("folderName")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                bitmap = requestCode == CAMERA ? (Bitmap) data.getExtras().get("data")
                        : MessageBuilder.loadBitmap(this, data.getData());
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        showCrop(bitmap);
    }

    public void showCrop(Bitmap bitmap) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedBitmap", MessageBuilder.saveBitmap(this, bitmap));
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onScanResult(Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra("scannedResult", uri));
        finish();
    }

    /**
     * The corners as x0..x3, then y0..y3, in the order top-left, top-right, bottom-left,
     * bottom-right.
     */
    public float[] getPoints(Bitmap bitmap) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        return new float[]{0, w, 0, w, 0, 0, h, h};
    }

    /**
     * Cuts out the quadrilateral with corners top-left (x1, y1), top-right (x2, y2), bottom-left
     * (x3, y3) and bottom-right (x4, y4) and straightens it into a rectangle as wide and high as
     * its longer edges.
     */
    public Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        int width = Math.round(Math.max((float) Math.hypot(x2 - x1, y2 - y1), (float) Math.hypot(x4 - x3, y4 - y3)));
        int height = Math.round(Math.max((float) Math.hypot(x3 - x1, y3 - y1), (float) Math.hypot(x4 - x2, y4 - y2)));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{x1, y1, x2, y2, x4, y4, x3, y3}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
