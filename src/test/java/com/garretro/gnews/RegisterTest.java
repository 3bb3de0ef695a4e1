/*
 * Checks saving a new account's profile. login() signs newreader in against the test server, and
 * its access token is stored so that Register acts for that account. The test then checks that an
 * empty email is refused, and that a saved profile reaches both the preferences and the server.
 * The same login() is called again at the end to read the server's copy of the profile.
 */
package com.garretro.gnews;

import android.widget.EditText;
import android.widget.Spinner;

import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.User;
import com.garretro.gnews.service.RestServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestCase {

    private static User login() {
        return new RestServiceImpl().login("newreader", 7, "token", "secret");
    }

    @Test
    public void refusesEmptyEmailThenSavesProfileHereAndOnServer() throws Exception {
        AppPreference p = preferences();
        p.accessToken(login().getAccessToken());
        p.loggedIn(true);
        p.countryCode("MY");
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        Spinner country = register.findViewById(R.id.country);
        waitFor(() -> country.getAdapter() != null);
        // The spinner starts on the stored country code MY, shown by its name.
        assertEquals("Malaysia", country.getSelectedItem());

        register.findViewById(R.id.save).performClick();
        assertEquals(register.getString(R.string.email_empty), ShadowToast.getTextOfLatestToast());
        // Settling and then finding no started activity shows that the refused save did not move
        // on.
        settle(300);
        assertNull(shadowOf(register).getNextStartedActivity());

        ((EditText) register.findViewById(R.id.email)).setText("new@example.com");
        // Position 1 is the United States entry. Saving stores its name, its code and the language
        // en, and then Register finishes into Main.
        country.setSelection(1);
        register.findViewById(R.id.save).performClick();
        waitFor(register::isFinishing);
        assertEquals(Main.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new@example.com", p.email());
        assertEquals("UNITED STATES", p.country());
        assertEquals("US", p.countryCode());
        assertEquals("en", p.language());
        User server = login();
        assertEquals("new@example.com", server.getEmail());
        assertEquals("US", server.getCountryCode());
    }
}
