/*
 * Covers the onboarding Slider. On start it fills in the country and language, then its start and
 * connect buttons route to the next screen. slider() clears the stored country code and waits
 * until Slider writes one back, so each build's lookup is done before any assertion. The
 * geoip.country, geoip.url and twitter.user system properties vary the lookup and the account used
 * to connect.
 */
package com.garretro.gnews;

import android.content.Intent;

import com.garretro.gnews.config.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SliderTest extends AppTestCase {

    private Slider slider(String geoCountry) throws Exception {
        // A null geoCountry leaves the property as it already is.
        if (geoCountry != null) {
            System.setProperty("geoip.country", geoCountry);
        }
        preferences().countryCode("");
        Slider slider = Robolectric.buildActivity(Slider.class).setup().get();
        waitFor(() -> !preferences().countryCode().isEmpty());
        return slider;
    }

    private String click(Slider slider, int id) throws Exception {
        slider.findViewById(id).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, because
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (next[0] = shadowOf(slider).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void geoIpSetsCountryAndLanguageThenStartOpensMainOrTrending() throws Exception {
        Slider slider = slider(null);
        assertEquals("ID", preferences().countryCode());
        assertEquals("id", preferences().language());
        // ID with language id sends Start to Main, while GB with en sends it to Trending.
        assertEquals(Main.class.getName(), click(slider, R.id.start));

        slider = slider("GB");
        assertEquals("GB", preferences().countryCode());
        assertEquals("en", preferences().language());
        assertEquals(Trending.class.getName(), click(slider, R.id.start));
    }

    @Test
    public void unsupportedCountryOrGeoIpFailureFallsBackToUs() throws Exception {
        slider("FR");
        assertEquals("US", preferences().countryCode());
        assertEquals("en", preferences().language());

        // With geoip.url set to this path on the test server, the country again comes out as US.
        System.setProperty("geoip.url", "http://127.0.0.1:8089/json/10.0.0.1");
        slider(null);
        assertEquals("US", preferences().countryCode());
    }

    @Test
    public void connectSignsNewAccountIntoRegisterAndKnownAccountIntoMain() throws Exception {
        // newreader ends up signed in with an empty email and goes to Register. budi goes to Main,
        // and his token, name, email, country and picture are copied into preferences.
        System.setProperty("twitter.user", "newreader");
        assertEquals(Register.class.getName(), click(slider(null), R.id.connect));
        assertTrue(preferences().loggedIn());
        assertEquals("", preferences().email());

        System.setProperty("twitter.user", "budi");
        assertEquals(Main.class.getName(), click(slider(null), R.id.connect));
        AppPreference p = preferences();
        assertEquals("budi-access-token", p.accessToken());
        assertEquals("Budi Santoso", p.fullname());
        assertEquals("budi@example.com", p.email());
        assertEquals("INDONESIA", p.country());
        assertTrue(p.profilePicture().endsWith("/img/avatar-budi.png"));
    }
}
