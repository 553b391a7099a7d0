/*
 * Shows a picked picture with an adjustable four-corner polygon and, on button press, crops it in
 * the background and hands the saved result's Uri to the host activity. onCreateView wires the
 * button and posts PolygonInitializer, which fills sourceBitmap and positions the polygon;
 * onAttach requires the host to be a ScanListener. A click runs CropTask only when a bitmap is
 * loaded and the polygon has four points. The task shows a progress dialog, crops through
 * ScanActivity.getScannedBitmap, saves, notifies the listener, then recycles the bitmap and closes
 * the dialog.
 */
package app.scan;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.R;

import com.scanlibrary.PolygonView;
import com.scanlibrary.ScanActivity;

import imaging.bitmap.MessageBuilder;

import java.io.IOException;
import java.util.Map;

public class ScanFragment
        extends Fragment {

    public PolygonView polygonView;
    public FrameLayout sourceFrame;
    public ImageView sourceImageView;
    public View rootView;
    public Button scanButton;
    /**
     * Unscaled picture loaded by PolygonInitializer; it stays null if loading failed, and then
     * every crop attempt shows the error dialog.
     */
    public Bitmap sourceBitmap;
    public ProgressDialog progressDialog;

    /**
     * Reads the Uri under the "selectedBitmap" argument, loads it and then deletes that content;
     * on IOException the delete is skipped and null is returned.
     */
    public static Bitmap loadSelectedBitmap(ScanFragment fragment) {

        Bitmap bitmap = null;

        Uri uri = fragment.getArguments().getParcelable("selectedBitmap");
        try {
            bitmap = MessageBuilder.loadBitmap(fragment.getActivity(), uri);
            fragment.getActivity().getContentResolver().delete(uri, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scan_fragment_layout, null);
        sourceImageView = rootView.findViewById(R.id.sourceImageView);
        scanButton = rootView.findViewById(R.id.scanButton);
        scanButton.setOnClickListener(new CropClickListener());
        sourceFrame = rootView.findViewById(R.id.sourceFrame);
        polygonView = rootView.findViewById(R.id.polygonView);
        // Posting defers PolygonInitializer until the frame has gone through layout, so it reads
        // the frame's laid-out size.
        sourceFrame.post(new PolygonInitializer(this));
        return rootView;
    }

    /**
     * Maps polygon points from view pixels to sourceBitmap pixels by the ratio of bitmap size to
     * image view size: a 2000x1000 bitmap shown in a 1000x500 view gives scale 2 on both axes, so
     * (100,50) becomes (200,100). Keys 0 to 3 must all be present.
     */
    public final Bitmap cropBitmap(Bitmap bitmap, Map<Integer, PointF> points) {
        float scaleX = bitmap.getWidth() / (float) sourceImageView.getWidth();
        float scaleY = bitmap.getHeight() / (float) sourceImageView.getHeight();
        float[] pts = new float[8];
        pts[0] = points.get(0).x * scaleX;
        pts[1] = points.get(1).x * scaleX;
        pts[2] = points.get(2).x * scaleX;
        pts[3] = points.get(3).x * scaleX;
        pts[4] = points.get(0).y * scaleY;
        pts[5] = points.get(1).y * scaleY;
        pts[6] = points.get(2).y * scaleY;
        pts[7] = points.get(3).y * scaleY;

        Log.d("", "POints(" + pts[0] + "," + pts[4] + ")(" + pts[1] + ","
                + pts[5] + ")(" + pts[2] + "," + pts[6] + ")(" + pts[3] + ","
                + pts[7] + ")");

        // Arguments go as x,y pairs for points 0 to 3, read back from the x-first array layout.
        return ((ScanActivity) getActivity()).getScannedBitmap(bitmap, pts[0], pts[4], pts[1], pts[5], pts[2], pts[6], pts[3], pts[7]);

    }

    public final void showCropError() {
        MessageDialog messageDialog = new MessageDialog(R.string.ok, getString(R.string.cantCrop), "Error", true);
        messageDialog.show(getActivity().getFragmentManager(), MessageDialog.class.toString());
    }

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(message);
        FragmentManager fragmentManager = getFragmentManager();
        progressDialog.show(fragmentManager, ProgressDialog.class.toString());
    }

    /**
     * Checks only the count, not which keys are present.
     */
    public final boolean hasFourPoints(Map<Integer, PointF> map) {
        return map.size() == 4;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ScanListener, otherwise attaching throws.
        if (activity instanceof ScanListener) {
            this.scanner = (ScanListener) activity;
            return;
        }
        throw new ClassCastException("Activity must implement IScanner");
    }

    public ScanListener scanner;

    public class CropClickListener
            implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Map<Integer, PointF> map = polygonView.getPoints();
            // Without a loaded picture there is nothing to crop.
            if (sourceBitmap != null && hasFourPoints(map)) {
                new CropTask(map).execute(new Void[0]);
                return;
            }
            showCropError();
        }
    }

    /**
     * Steps run in order: onPreExecute on the UI thread shows progress, doInBackground crops,
     * saves and calls the listener on a worker thread, and onPostExecute, back on the UI thread,
     * frees the bitmap and closes the dialog.
     */
    public class CropTask
            extends AsyncTask {
        public Map<Integer, PointF> corners;

        @Override
        public Object doInBackground(Object[] objArr) {
            Bitmap croppedBitmap = cropBitmap(sourceBitmap, corners);
            Uri uri = MessageBuilder.saveBitmap(getActivity(), croppedBitmap);
            // The listener is called from the worker thread and receives only the Uri, not the
            // bitmap.
            scanner.onScanResult(uri);
            return croppedBitmap;
        }

        public CropTask(Map<Integer, PointF> map) {
            super();
            corners = map;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap)object;
            super.onPostExecute(bitmap);
            bitmap.recycle();
            // AllowingStateLoss lets the dismissal go through even after the activity has saved
            // its state.
            progressDialog.dismissAllowingStateLoss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(R.string.scanning));
        }
    }
}
