/*
 * Helpers shared by screen tests on top of AppTestCase: collecting all text under a view, listing
 * article URLs, advancing the main looper in fixed steps and waiting for a given toast. TOKEN is
 * the same access token string that NewsTest sends to the server.
 */
package com.garretro.gnews;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garretro.gnews.model.api.Article;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * AppTestCase plus what the screen tests share.
 */
public abstract class ScreenTestCase extends AppTestCase {
    static final String TOKEN = "budi-access-token";

    /**
     * Walks the view tree depth first and adds one line per TextView. For a layout holding
     * TextViews "a" and "b" the result is "a\nb\n". For a leaf view the loop condition fails at
     * once.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static List<String> urls(List<Article> articles) {
        List<String> urls = new ArrayList<>();
        for (Article a : articles) {
            urls.add(a.getUrl());
        }
        return urls;
    }

    /** Runs n frames of 20 ms, for animations and smooth scrolls. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each 20 ms step lets the callbacks due in that step run before the next one, so n =
            // 25 covers half a second of animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitToast(int message) throws Exception {
        String text = context().getString(message);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means a later waitToast for the same text cannot pass on this one.
        ShadowToast.reset();
    }
}
