/*
 * Three independent tests, each building its own objects. The six drawer fragments are attached
 * one at a time to a fresh host activity and checked for their label text. An ExtendableSavedState
 * is written to a Parcel and read back. The three app.anim listeners are driven by hand against a
 * CircularRevealFrameLayout. Every Animator argument is passed as null, so the listener checks
 * hold only while those callbacks leave the animator alone.
 */
package com.solmevio.example2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.anim.CircularRevealDrawableListener;
import app.anim.RevealResetListener;
import app.anim.ViewInvalidateListener;
import app.state.ExtendableSavedState;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.solmevio.example2.ui.gallery.GalleryFragment;
import com.solmevio.example2.ui.home.HomeFragment;
import com.solmevio.example2.ui.send.SendFragment;
import com.solmevio.example2.ui.share.ShareFragment;
import com.solmevio.example2.ui.slideshow.SlideshowFragment;
import com.solmevio.example2.ui.tools.ToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What no screen calls: the drawer fragments, ExtendableSavedState, app.anim. */
@RunWith(RobolectricTestRunner.class)
public class UnusedPartsTest {

    @Test
    public void eachDrawerFragmentShowsItsText() {
        // These three arrays are parallel: index i ties a fragment to its TextView id and its
        // section word, so adding a fragment means adding an entry to all three.
        Fragment[] fragments = {new HomeFragment(), new GalleryFragment(), new SlideshowFragment(),
                new ToolsFragment(), new ShareFragment(), new SendFragment()};
        int[] texts = {R.id.text_home, R.id.text_gallery, R.id.text_slideshow, R.id.text_tools, R.id.text_share, R.id.text_send};
        String[] sections = {"home", "gallery", "slideshow", "tools", "share", "send"};
        for (int i = 0; i < fragments.length; i++) {
            // A fresh activity per fragment keeps the views of earlier fragments out of the
            // content frame, so each check sees only one fragment.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow creates the fragment's view before returning, so findViewById on the next
            // line can find it; a plain commit would only post the transaction.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commitNow();
            // For i = 1 this expects "This is gallery fragment".
            assertEquals("This is " + sections[i] + " fragment", ((TextView) host.findViewById(texts[i])).getText().toString());
        }
    }

    @Test
    public void savedStateKeepsItsBundlesAcrossAParcel() {
        // EMPTY_STATE stands as the super state, so only the states map carries data through the
        // parcel.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle bundle = new Bundle();
        bundle.putInt("page", 3);
        state.states.put("viewer", bundle);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; without rewinding to 0,
        // createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        // A size of exactly 1 shows that the round trip adds no entries of its own.
        assertEquals(1, back.states.size());
        assertEquals(3, back.states.get("viewer").getInt("page"));
    }

    @Test
    public void revealListenersActOnTheirViews() {
        CircularRevealFrameLayout view = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication());
        // Laying the view out as 100 by 100 gives the reveal reset a size to work from.
        view.layout(0, 0, 100, 100);
        Drawable overlay = new ColorDrawable();
        CircularRevealDrawableListener drawable = new CircularRevealDrawableListener(null, view, overlay);
        drawable.onAnimationStart(null);
        assertSame(overlay, view.getCircularRevealOverlayDrawable());
        drawable.onAnimationEnd(null);
        assertNull(view.getCircularRevealOverlayDrawable());

        // The reveal is centred at (10, 10) with radius 5, so the reset below has something to
        // change.
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(10, 10, 5));
        new RevealResetListener(null, view).onAnimationEnd(null);
        // After the reset the radius is hypot(90, 90), about 127.28, which is the distance from
        // the centre (10, 10) to the far corner (100, 100).
        assertEquals(Math.hypot(90, 90), view.getRevealInfo().radius, 0.01);

        // Layout may already have set the invalidated flag, so it is cleared first; the assert
        // then shows that onAnimationUpdate itself invalidated the view.
        shadowOf(view).clearWasInvalidated();
        new ViewInvalidateListener(null, view).onAnimationUpdate(null);
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
