/*
 * Checks where Splash sends the user based on stored state. A guest goes to Slider, a signed-in
 * account without a profile goes to Register, and a full profile goes to Main, launched with
 * FLAG_ACTIVITY_CLEAR_TASK. route() builds a fresh Splash each time and waits for the activity it
 * starts.
 */
package com.garretro.gnews;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestCase {

    private Intent route() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void routesGuestToSliderThenNewAccountToRegisterThenProfileToMain() throws Exception {
        assertEquals(Slider.class.getName(), route().getComponent().getClassName());

        preferences().loggedIn(true);
        assertEquals(Register.class.getName(), route().getComponent().getClassName());

        signInBudi();
        Intent main = route();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // Masking the flags checks the clear-task bit alone, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
