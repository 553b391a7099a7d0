/*
 * After an animation ends, opens a circular reveal widget fully by setting its reveal radius to
 * Float.MAX_VALUE, so no part of the view stays clipped.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealResetListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget revealView;

    public RevealResetListener(FabTransformationBehavior behavior, CircularRevealWidget revealView) {
        super();
        this.revealView = revealView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The info is read, changed and passed back through setRevealInfo so the widget applies
        // the new radius.
        CircularRevealWidget.RevealInfo ri = this.revealView.getRevealInfo();
        ri.radius = Float.MAX_VALUE;
        this.revealView.setRevealInfo(ri);
    }
}
