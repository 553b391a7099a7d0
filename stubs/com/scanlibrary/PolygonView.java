/*
 * Stand-in for the outside scan library's PolygonView, which no registry here serves: a small
 * working replacement written from this app's calls. It keeps the four crop corners and draws
 * the polygon through them over the picture; the corners are set in code, not dragged.
 */
package com.scanlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonView extends FrameLayout {
    public Map<Integer, PointF> points = new HashMap<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.rgb(41, 98, 255));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Orders the points into 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right: the upper
     * two by the smaller y, then each pair by x.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> list) {
        Map<Integer, PointF> map = new HashMap<>();
        if (list.size() != 4) {
            return map;
        }
        List<PointF> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingDouble(p -> p.y));
        List<PointF> top = sorted.subList(0, 2), bottom = sorted.subList(2, 4);
        Collections.sort(top, Comparator.comparingDouble(p -> p.x));
        Collections.sort(bottom, Comparator.comparingDouble(p -> p.x));
        map.put(0, top.get(0));
        map.put(1, top.get(1));
        map.put(2, bottom.get(0));
        map.put(3, bottom.get(1));
        return map;
    }

    /**
     * A usable shape has four corners.
     */
    public boolean isValidShape(Map<Integer, PointF> map) {
        return map.size() == 4;
    }

    public void setPoints(Map<Integer, PointF> map) {
        points = map;
        invalidate();
    }

    public Map<Integer, PointF> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isValidShape(points)) {
            return;
        }
        // The picture sits inside the view's padding on each side (PolygonInitializer sizes it so).
        float padding = getResources().getDimension(R.dimen.scanPadding);
        int[] outline = {0, 1, 3, 2, 0};
        for (int i = 0; i < 4; i++) {
            PointF from = points.get(outline[i]), to = points.get(outline[i + 1]);
            canvas.drawLine(from.x + padding, from.y + padding, to.x + padding, to.y + padding, paint);
        }
    }
}
