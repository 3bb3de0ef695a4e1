/*
 * Base class for Robolectric tests. Before each test, startServer clears preferences and starts
 * NewsServer on port 8089. After each test, stopServer runs pending main-looper work, waits for
 * queued AsyncTasks, stops the server, and resets the connection factory, the preferences and the
 * geoip and twitter system properties. Helpers let tests sign in, go offline, pull to refresh and
 * step the main looper.
 */
package com.garretro.gnews;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.support.v4.widget.SwipeRefreshLayout;

import com.garretro.gnews.config.AppPreference;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.devland.esperandro.Esperandro;
import de.devland.esperandro.SharedPreferenceActions;
import gnews.server.NewsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh copy of the backend stand-in, and waits for the app's background
 * work the way the device's main thread would take its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {

    /** Opens connections as a device does, refusing the main thread. */
    protected static final HttpRequest.ConnectionFactory DEVICE = new HttpRequest.ConnectionFactory() {
        @Override
        public HttpURLConnection create(URL url) throws IOException {
            // Routes the one-argument form through the proxy form, so both make the main-thread
            // check.
            return create(url, Proxy.NO_PROXY);
        }

        @Override
        public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
            // Under Robolectric the test body runs on the main looper's thread, so a test that
            // installs DEVICE makes a request from there fail as it would on a device.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new NetworkOnMainThreadException();
            }
            return (HttpURLConnection) url.openConnection(proxy);
        }
    };

    @Before
    public void startServer() {
        // Esperandro keeps one preferences object per process, so what a test stored outlives it.
        ((SharedPreferenceActions) preferences()).clear();
        // A fixed port, so tests sharing a process must run one at a time.
        NewsServer.start(8089);
    }

    @After
    public void stopServer() throws Exception {
        // ButterKnife turns clicks back on from the main looper after each click.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's tasks queued so far run before the server goes, so none reaches the next test.
        drainTasks();
        // Stopped only after drainTasks, so queued requests still find a server.
        NewsServer.stop();
        // Null returns HttpRequest to its default factory, dropping DEVICE if a test installed it.
        HttpRequest.setConnectionFactory(null);
        ((SharedPreferenceActions) preferences()).clear();
        // Cleared so that properties one test sets do not affect the next.
        System.clearProperty("geoip.country");
        System.clearProperty("geoip.url");
        System.clearProperty("twitter.user");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPreference preferences() {
        // The same object the app code gets from Esperandro, so values written here are the values
        // the app reads.
        return Esperandro.getPreferences(AppPreference.class, context());
    }

    /**
     * Stores the profile of the seed's known account budi, as a sign-in would.
     */
    protected static AppPreference signInBudi() {
        // Writes the fields a successful twitterLogin writes, with loggedIn last, without any
        // server call.
        AppPreference preferences = preferences();
        preferences.accessToken("budi-access-token");
        preferences.twitterUsername("budi");
        preferences.fullname("Budi");
        preferences.email("budi@example.com");
        preferences.country("INDONESIA");
        preferences.countryCode("ID");
        preferences.language("id");
        preferences.loggedIn(true);
        return preferences;
    }

    /**
     * Waits until the app's AsyncTasks queued so far have run their background part.
     */
    protected static void drainTasks() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch drops only after every
        // task queued through it before this point, which includes tasks started with execute(),
        // has run its background part.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        // The await result is not checked, so after ten seconds the method returns even if tasks
        // are still running.
        drained.await(10, TimeUnit.SECONDS);
    }

    /** What a pull on the list does: the spinner shows and the list's listener runs. */
    protected static void pull(SwipeRefreshLayout swipe) {
        // setRefreshing(true) alone does not notify the listener, so the listener field is read by
        // reflection and called directly.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo then returns null for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so posted results, such as an AsyncTask's onPostExecute, are
            // delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested after the condition, so a condition met on the last pass
            // still passes; fail throws and ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            // The short sleep lets background threads progress between looper passes.
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper for a while, for work whose end shows nothing to wait for.
     */
    protected static void settle(long millis) throws Exception {
        // Unlike waitFor, this never fails and always runs the full time; settle(200) makes at
        // most ten passes of 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
