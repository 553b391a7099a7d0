/*
 * Listens to an animator so a circular reveal widget shows the given overlay drawable only while
 * the animation runs. The overlay is set when the animation starts and cleared when it ends.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealDrawableListener extends AnimatorListenerAdapter {
    public final Drawable overlay;
    public final CircularRevealWidget revealView;

    public CircularRevealDrawableListener(FabTransformationBehavior behavior, CircularRevealWidget revealView, Drawable overlay) {
        super();
        this.revealView = revealView;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.revealView.setCircularRevealOverlayDrawable(this.overlay);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing with null also covers a cancelled run, because cancel is followed by an end
        // callback, so the overlay never stays over the finished view.
        this.revealView.setCircularRevealOverlayDrawable(null);
    }
}
