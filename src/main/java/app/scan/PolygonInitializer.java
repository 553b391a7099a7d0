/*
 * Sets up the crop screen after the fragment's frame has been laid out: loads the selected
 * picture, scales it to fit the frame, shows it, and places the polygon on corners found in the
 * shown bitmap. Corner values come from ScanActivity.getPoints as a flat array and are ordered by
 * polygonView; if polygonView rejects the shape, the corners of the whole displayed bitmap are
 * used instead. The polygon view is then sized to the bitmap plus padding and centred. All state
 * lives in the fragment's public fields, which this runnable reads and fills.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.R;

import com.scanlibrary.ScanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonInitializer
        implements Runnable {
    /**
     * Fragment whose views and sourceBitmap field are read and written by run.
     */
    public final ScanFragment fragment;

    @Override
    public void run() {
        // A null result from a failed load skips all setup and leaves the polygon as laid out.
        fragment.sourceBitmap = ScanFragment.loadSelectedBitmap(fragment);
        if (fragment.sourceBitmap != null) {
            int width = fragment.sourceFrame.getWidth();
            int height = fragment.sourceFrame.getHeight();

            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and scales by the smaller ratio: a 2000x1000 bitmap in
            // a 1000x1000 frame gets scale 0.5 and becomes 1000x500.
            matrix.setRectToRect(
                    new RectF(0, 0, fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);


            Bitmap scaledBitmap = Bitmap.createBitmap(fragment.sourceBitmap, 0, 0, fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight(), matrix, true);
            fragment.sourceImageView.setImageBitmap(scaledBitmap);

            Bitmap tempBitmap = ((BitmapDrawable) fragment.sourceImageView.getDrawable()).getBitmap();

            // getPoints is given the displayed bitmap, and the fallback below uses that bitmap's
            // size; the array holds the four x values at 0 to 3 and the four y values at 4 to 7,
            // paired below as (0,4), (1,5), (2,6), (3,7).
            float[] pts = ((ScanActivity) fragment.getActivity()).getPoints(tempBitmap);

            List<PointF> corners = new ArrayList<>();
            PointF pointF = new PointF();
            pointF.x = pts[0];
            pointF.y = pts[4];
            corners.add(pointF);

            PointF pointF1 = new PointF();
            pointF1.x = pts[1];
            pointF1.y = pts[5];
            corners.add(pointF1);

            PointF pointF2 = new PointF();
            pointF2.x = pts[2];
            pointF2.y = pts[6];
            corners.add(pointF2);

            PointF pointF3 = new PointF();
            pointF3.x = pts[3];
            pointF3.y = pts[7];
            corners.add(pointF3);
            Map<Integer, PointF> pointFMap = fragment.polygonView.getOrderedPoints(corners);
            // Fall back to the corners of the whole image when the detected shape is not usable
            if (!fragment.polygonView.isValidShape(pointFMap)) {
                pointFMap = new HashMap<>();
                pointFMap.put(0, new PointF(0, 0));
                pointFMap.put(1, new PointF(tempBitmap.getWidth(), 0));
                pointFMap.put(2, new PointF(0, tempBitmap.getHeight()));
                pointFMap.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
            }

            fragment.polygonView.setPoints(pointFMap);

            fragment.polygonView.setVisibility(View.VISIBLE);
            int padding = (int) fragment.getResources().getDimension(R.dimen.scanPadding);

            // Padding is added on every side: a 1000x500 bitmap with a padding of 16 px gives a
            // 1032x532 polygon view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tempBitmap.getWidth() + 2 * padding, tempBitmap.getHeight() + 2 * padding);
            layoutParams.gravity = Gravity.CENTER;

            fragment.polygonView.setLayoutParams(layoutParams);
        }
    }

    public PolygonInitializer(ScanFragment scanFragment) {
        super();
        this.fragment = scanFragment;
    }
}
