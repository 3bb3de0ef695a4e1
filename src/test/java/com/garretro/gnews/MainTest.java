/*
 * Drives the Main activity under Robolectric and checks four things: what its screen shows, how it
 * reacts to child results and back presses, when it prompts for a country, and how it starts the
 * registration service. Each test first sets preferences or system properties, because Main reads
 * them while it is built. It then builds a fresh Main through main(), where the application's
 * countryChecked flag decides whether the country check runs. Screens are compared as strings
 * built by screen(), so one assertion covers the tab titles, the tab strip's visibility and the
 * visible menu items.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.garretro.gnews.notification.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestCase {

    /**
     * Setting countryChecked to the negation of checkCountry has two effects: main(true) leaves
     * the flag false so Main runs its country check, and main(false) marks the check as already
     * done so no dialog gets in the way. The flag is written before the build because setup() runs
     * onCreate and the later lifecycle calls in one go.
     */
    private static Main main(boolean checkCountry) throws Exception {
        ((Gnews) context()).countryChecked = !checkCountry;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Gives work started during setup time to finish before the caller reads the screen.
        settle(100);
        return main;
    }

    /** Tab titles, "-" when the strip is gone, then the visible menu items. */
    private static String screen(Main main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            s.append(tabs.getTabAt(i).getText()).append(',');
        }
        // A "-" after the titles marks a hidden strip. For example, the US case yields
        // "Keywords,-" because the tab list still holds Keywords while the strip is not visible.
        s.append(tabs.getVisibility() == View.VISIBLE ? "" : "-");
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                // Items are named by resource entry name, so the expected strings use ids such as
                // trending and account_setting rather than menu titles.
                s.append(' ').append(main.getResources().getResourceEntryName(menu.getItem(i).getItemId()));
            }
        }
        return s.toString();
    }

    @Test
    public void tabsAndMenuFollowSignInAndCountry() throws Exception {
        // The same preferences feed three builds. A guest in ID gets two tabs and a login item.
        // Signing in adds a Keywords tab first and swaps login for reading list and account
        // settings. Switching to US keeps only Keywords, with the strip hidden.
        preferences().countryCode("ID");
        assertEquals("News,Category, trending readingListLogin", screen(main(false)));
        signInBudi();
        assertEquals("Keywords,News,Category, trending readinglist account_setting", screen(main(false)));
        preferences().countryCode("US");
        assertEquals("Keywords,- trending readinglist account_setting", screen(main(false)));
    }

    @Test
    public void anAddedKeywordOrAClosedTrendingReplacesTheScreen() throws Exception {
        signInBudi();
        // Two separate Main instances are needed because each action ends with its activity
        // finishing. One clicks the floating button and the other fires the trending menu item.
        Main[] mains = {main(false), main(false)};
        mains[0].findViewById(R.id.fab).performClick();
        ((Toolbar) mains[1].findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.trending, 0);
        for (Main main : mains) {
            ShadowActivity shadow = shadowOf(main);
            // Handing RESULT_OK back for the launched child is what makes Main finish and start a
            // fresh Main. getNextStartedActivity is read twice: first for the child, then for the
            // replacement.
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
            assertTrue(main.isFinishing());
            assertEquals(Main.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backExitsAtOnceForGuestsAndOnSecondPressWhenSignedIn() throws Exception {
        preferences().countryCode("ID");
        Main main = main(false);
        // A guest has no exit confirmation, so a single press finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        signInBudi();
        main = main(false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Idling the main looper for three seconds lets the first press lapse. The next press
        // therefore only warns again, and only the press right after it closes the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void promptsOnlyForListedNewCountryAndYesStoresIt() throws Exception {
        preferences().countryCode("ID");
        // With the stored country ID, a detected FR gives no dialog even after two seconds of
        // settling, while a detected MY gives a prompt.
        System.setProperty("geoip.country", "FR");
        main(true);
        settle(2000);
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty("geoip.country", "MY");
        Main main = main(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertEquals("MY", preferences().countryCode());
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationServiceFromMainSendsTokenAndBroadcasts() throws Exception {
        signInBudi();
        // Building Main for a signed-in user starts RegistrationIntentService, and the same start
        // intent is reused below to run the service by hand twice.
        Intent start = shadowOf(main(false)).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), start.getComponent().getClassName());
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("registrationComplete"));

        // The receiver counts registrationComplete broadcasts, so each run must raise the count by
        // exactly one whether the send succeeds or not.
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        waitFor(() -> broadcasts.get() == 1);
        assertTrue(preferences().sentTokenToServer());

        // With the server stopped, the second run still broadcasts, but the sent-token flag ends
        // up false.
        NewsServer.stop();
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        waitFor(() -> broadcasts.get() == 2);
        assertFalse(preferences().sentTokenToServer());
    }
}
