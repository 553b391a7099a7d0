/*
 * Calls invalidate on one view at every frame of a ValueAnimator, so the view is redrawn each time
 * the animated value changes.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewInvalidateListener(FabTransformationBehavior behavior, View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // This only schedules a redraw and draws nothing itself.
        this.view.invalidate();
    }
}
