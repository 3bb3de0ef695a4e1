/*
 * Exercises the Setting activity: the profile it shows, the country and language spinners writing
 * to preferences, following the app's account, logout and the about pages. setting() stores a
 * profile picture URL on the test server and waits until the country spinner has an adapter. Every
 * test that acts on the spinners goes through it.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.garretro.gnews.config.AppPreference;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestCase {

    private static Setting setting(Intent intent) throws Exception {
        preferences().profilePicture("http://127.0.0.1:8089/img/avatar-budi.png");
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        Spinner country = setting.findViewById(R.id.country);
        waitFor(() -> country.getAdapter() != null);
        return setting;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndSpinnersStoreChoices() throws Exception {
        AppPreference p = signInBudi();
        Setting setting = setting(null);
        assertEquals("Budi", text(setting, R.id.fullname));
        assertEquals("@budi", text(setting, R.id.username));
        assertEquals("budi@example.com", text(setting, R.id.email));
        Spinner country = setting.findViewById(R.id.country);
        Spinner language = setting.findViewById(R.id.language);
        assertEquals("Indonesia", country.getSelectedItem());
        // For this user language starts at position 1. Position 0 stores "id,en", position 2
        // stores "en", and country position 2 stores MY.
        assertEquals(1, language.getSelectedItemPosition());

        country.setSelection(2);
        language.setSelection(0);
        // The choices are stored asynchronously, so the test waits for them instead of asserting
        // at once.
        waitFor(() -> p.countryCode().equals("MY") && p.language().equals("id,en"));
        language.setSelection(2);
        waitFor(() -> p.language().equals("en"));
    }

    @Test
    public void languageIsStoredWhenTheCountriesFailToLoad() throws Exception {
        // With the server stopped the country spinner is not waited on. Only the language adapter
        // is awaited, and the language choice must still be saved.
        NewsServer.stop();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        Spinner language = setting.findViewById(R.id.language);
        waitFor(() -> language.getAdapter() != null);
        language.setSelection(0);
        waitFor(() -> preferences().language().equals("id,en"));
    }

    @Test
    public void followsGnewsOffTheMainThread() throws Exception {
        signInBudi();
        Setting setting = setting(null);
        // DEVICE stays installed for the follow request, and the success toast must still appear.
        HttpRequest.setConnectionFactory(DEVICE);
        setting.findViewById(R.id.follow_gnews).performClick();
        waitFor(() -> context().getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsProfileAndMainRestartsThroughSplash() throws Exception {
        signInBudi();
        ((Gnews) context()).countryChecked = true;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.account_setting);
        // The for-result request is captured so that Setting can be built from the same intent and
        // its result handed back with the matching request code.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Setting setting = setting(started.intent);
        setting.findViewById(R.id.logout).performClick();
        waitFor(setting::isFinishing);
        AppPreference p = preferences();
        assertFalse(p.loggedIn());
        // The joined string asserts that each of the four profile fields was cleared.
        assertEquals("", p.accessToken() + p.fullname() + p.email() + p.twitterUsername());
        // Passing Setting's result code back to Main makes Main finish and start over at Splash.
        shadowOf(main).callOnActivityResult(started.requestCode, shadowOf(setting).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutLinksOpenTheirPage() throws Exception {
        Setting setting = setting(null);
        // Each row pairs the clicked view with the expected About title and body text.
        int[][] pages = {{R.id.about, R.string.about, R.string.about_text},
                {R.id.privacy_policy, R.string.privacy_policy, R.string.privacy_policy_text},
                {R.id.terms_of_service, R.string.terms_of_service, R.string.terms_of_service_text}};
        for (int[] page : pages) {
            setting.findViewById(page[0]).performClick();
            About about = Robolectric.buildActivity(About.class, shadowOf(setting).getNextStartedActivity()).setup().get();
            assertEquals(about.getString(page[1]), about.getTitle().toString());
            assertEquals(about.getString(page[2]), text(about, R.id.about_content));
        }
    }
}
