/*
 * Checks two ViewUtils helpers: updateCountry, which fills listCountryName and mCountry from the
 * news server's country list, and finishLoading, which fades one view in and hides the other.
 */
package com.garretro.gnews.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.garretro.gnews.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ViewUtilsTest extends AppTestCase {

    @Test
    public void updateCountryCapitalisesServersCountryNames() {
        ViewUtils utils = new ViewUtils();
        utils.updateCountry();
        // Only the first letter is upper-cased, so two-word names come out as "United states";
        // mCountry keeps the server's order, with the US second.
        assertEquals(Arrays.asList("Indonesia", "United states", "Malaysia", "United kingdom", "Singapore"), utils.listCountryName);
        assertEquals("US", utils.mCountry.get(1).getCode());
    }

    @Test
    public void finishLoadingFadesInShownViewAndRemovesHiddenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View show = new View(activity);
        View hide = new View(activity);
        show.setVisibility(View.GONE);
        root.addView(show);
        root.addView(hide);
        activity.setContentView(root);
        ViewUtils.finishLoading(activity, show, hide);
        // Idling the main looper for a second lets the fade run to its end, after which alpha is 1
        // and the other view is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(1f, show.getAlpha(), 0f);
        assertEquals(View.GONE, hide.getVisibility());
    }
}
