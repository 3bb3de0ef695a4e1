/*
 * Handles a broadcast carrying an article permalink in EXTRA_TEXT. It fetches the post detail for
 * that link using the stored access token, then opens the article page with the permalink, keyword
 * id, keyword and image as extras. onReceive keeps the broadcast alive with goAsync and does the
 * fetch in an AsyncTask, finishing the pending result once openArticlePost returns.
 */
package com.garretro.gnews.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.garretro.gnews.ArticlePostPage;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.ArticlePostDetail;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import de.devland.esperandro.Esperandro;

public class ArticlePostBroadcasterReciever extends BroadcastReceiver{

    private static final String TAG = Article.class.getSimpleName();

    private AppPreference appPreference;
    /**
     * Written on the worker thread by openArticlePost and holds the detail of the last link
     * handled.
     */
    private ArticlePostDetail articlePostDetail;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        appPreference = Esperandro.getPreferences(AppPreference.class, context);

        final String permalink = intent.getStringExtra(Intent.EXTRA_TEXT);
        Log.i(TAG, "permalink: " + permalink);

        // The REST call may not run on the main thread, where onReceive runs.
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                openArticlePost(permalink, context);
                // openArticlePost catches its own exceptions, so a failed fetch does not skip
                // releasing the pending broadcast here.
                pendingResult.finish();
                return null;
            }
        }.execute();
    }

    public void openArticlePost(String permalink, Context context){
        try {
            RestService restService = new RestServiceImpl();

            // A failed fetch or a null detail ends up in the catch below, so no page is opened.
            articlePostDetail = restService.getArticlePostDetail(appPreference.accessToken(), permalink);

            Bundle extras = new Bundle();
            extras.putString("permalink", permalink);
            extras.putLong("keywordId", articlePostDetail.getKeywordId());
            extras.putString("keyword", articlePostDetail.getKeyword());
            extras.putString("preferedImage", articlePostDetail.getPreferedImage());

            Intent intent = new Intent(context, ArticlePostPage.class);
            intent.putExtras(extras);
            // A receiver's context is no activity, so the page needs a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
