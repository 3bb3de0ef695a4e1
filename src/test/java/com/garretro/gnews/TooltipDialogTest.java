/*
 * Checks that a TooltipDialog shows itself as soon as it is constructed, without a show() call,
 * that its tooltipImage view holds the drawable passed to the constructor, and that a single
 * touch-down anywhere on it dismisses it.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garretro.gnews.view.TooltipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TooltipDialogTest extends ScreenTestCase {

    @Test
    public void showsItsImageOnceBuiltAndATapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TooltipDialog tooltip = new TooltipDialog(activity, R.drawable.bt_favorite_active);
        assertSame(tooltip, ShadowDialog.getLatestDialog());
        assertTrue(tooltip.isShowing());
        ImageView image = tooltip.findViewById(R.id.tooltipImage);
        // Robolectric records which resource a drawable was loaded from, so the image is matched
        // by resource id, not by pixels.
        assertEquals(R.drawable.bt_favorite_active, shadowOf(image.getDrawable()).getCreatedFromResId());
        tooltip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(tooltip.isShowing());
    }
}
