/*
 * Sends each share receiver an intent with a text extra and checks what follows. The post
 * broadcaster looks the permalink up on the news server and opens ArticlePostPage with the post's
 * keyword and image, or nothing for an unknown permalink. The reading-list receiver saves a URL
 * only for a signed-in reader and toasts success or failure. deliver waits out the receiver's
 * background work before reading the started activity.
 */
package com.garretro.gnews.helper;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garretro.gnews.AppTestCase;
import com.garretro.gnews.ArticlePostPage;
import com.garretro.gnews.R;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiversTest extends AppTestCase {

    private static final String URL = "http://teknokini.example/berita/aplikasi-ojek-daring-perluas-layanan";

    /** Delivers the broadcast to a device's connections and waits for its work. */
    private static Intent deliver(Class<?> receiver, String text) throws Exception {
        HttpRequest.setConnectionFactory(DEVICE);
        context().sendBroadcast(new Intent(context(), receiver).putExtra(Intent.EXTRA_TEXT, text));
        // The main looper is idled before and after draining tasks, so work the broadcast posts to
        // the main thread and results that background tasks post back to it both complete.
        shadowOf(Looper.getMainLooper()).idle();
        drainTasks();
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default factory, so later requests, such as the reading-list check, go
        // straight to the server.
        HttpRequest.setConnectionFactory(null);
        // Null when nothing was started, which the unknown-permalink case asserts.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    @Test
    public void permalinkOpensPostPageWithServersDetailUnknownOpensNothing() throws Exception {
        Intent page = deliver(ArticlePostBroadcasterReciever.class, "rupiah-menguat-arus-modal");
        assertEquals(ArticlePostPage.class.getName(), page.getComponent().getClassName());
        assertEquals("rupiah-menguat-arus-modal", page.getStringExtra("permalink"));
        assertEquals(1L, page.getLongExtra("keywordId", 0));
        assertEquals("Ekonomi", page.getStringExtra("keyword"));
        assertEquals("rupiah.jpg", page.getStringExtra("preferedImage"));

        assertNull(deliver(ArticlePostBroadcasterReciever.class, "no-such-post"));
    }

    @Test
    public void readingListReceiverArchivesForUserOnlyAndToastsFailure() throws Exception {
        deliver(ReadingListBroadcastReceiver.class, URL);
        // Signed out, the receiver shows no toast at all, not even the failure one.
        assertNull(ShadowToast.getLatestToast());

        signInBudi();
        deliver(ReadingListBroadcastReceiver.class, URL);
        assertEquals(context().getString(R.string.readinglist_success), ShadowToast.getTextOfLatestToast());
        assertTrue(HttpRequest.get("http://127.0.0.1:8089/readinglist?accessToken=budi-access-token").body().contains(URL));

        NewsServer.stop();
        deliver(ReadingListBroadcastReceiver.class, URL);
        assertEquals(context().getString(R.string.readinglist_failed), ShadowToast.getTextOfLatestToast());
    }
}
