/*
 * Collects display options for the in-app browser into one Intent, under the string keys declared
 * here, and then starts the browser with that Intent. FinestWebViewActivity reads the same keys
 * back, so a key renamed here must be renamed there too. Each Builder method puts one extra and
 * returns the builder so that calls can chain, and show adds the URL and launches. Options can be
 * set in any order and repeated, with the last value for a key winning, but show must come last
 * because it starts the activity with whatever the Intent holds by then.
 */
package com.garretro.gnews.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

/**
 * Opens a URL in FinestWebViewActivity, the app's own browser screen. Colours are resource ids and
 * fonts are file names under assets/fonts; whatever is not set keeps the theme's look.
 */
public class FinestWebView {

    /**
     * These keys are shared with FinestWebViewActivity. It tests each colour key with hasExtra, so
     * a colour that is never set keeps its layout default.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_SHOW_URL = "showUrl";
    static final String EXTRA_TITLE_FONT = "titleFont";
    static final String EXTRA_URL_FONT = "urlFont";
    static final String EXTRA_MENU_TEXT_FONT = "menuTextFont";
    static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    static final String EXTRA_TOOLBAR_COLOR = "toolbarColor";
    static final String EXTRA_TITLE_COLOR = "titleColor";
    static final String EXTRA_ICON_COLOR = "iconDefaultColor";
    static final String EXTRA_URL_COLOR = "urlColor";
    static final String EXTRA_PROGRESS_BAR_COLOR = "progressBarColor";

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            // There is one Intent per builder and every option is written into it, so reusing a
            // builder after show carries the earlier options into the next launch.
            this.intent = new Intent(activity, FinestWebViewActivity.class);
        }

        /**
         * Whether the URL is shown under the title.
         */
        public Builder showUrl(boolean showUrl) {
            intent.putExtra(EXTRA_SHOW_URL, showUrl);
            return this;
        }

        /**
         * The activity joins this name to the fonts/ folder, and createFromAsset throws for a name
         * that has no asset there.
         */
        public Builder titleFont(String fontName) {
            intent.putExtra(EXTRA_TITLE_FONT, fontName);
            return this;
        }

        public Builder urlFont(String fontName) {
            intent.putExtra(EXTRA_URL_FONT, fontName);
            return this;
        }

        public Builder menuTextFont(String fontName) {
            intent.putExtra(EXTRA_MENU_TEXT_FONT, fontName);
            return this;
        }

        public Builder statusBarColorRes(@ColorRes int color) {
            return color(EXTRA_STATUS_BAR_COLOR, color);
        }

        public Builder toolbarColorRes(@ColorRes int color) {
            return color(EXTRA_TOOLBAR_COLOR, color);
        }

        public Builder titleColorRes(@ColorRes int color) {
            return color(EXTRA_TITLE_COLOR, color);
        }

        public Builder iconDefaultColorRes(@ColorRes int color) {
            return color(EXTRA_ICON_COLOR, color);
        }

        public Builder urlColorRes(@ColorRes int color) {
            return color(EXTRA_URL_COLOR, color);
        }

        public Builder progressBarColorRes(@ColorRes int color) {
            return color(EXTRA_PROGRESS_BAR_COLOR, color);
        }

        /**
         * The resource is resolved here, so the activity receives the colour itself.
         */
        private Builder color(String key, @ColorRes int color) {
            // ContextCompat resolves the id against the activity and throws for an id that has no
            // colour resource.
            intent.putExtra(key, ContextCompat.getColor(activity, color));
            return this;
        }

        /**
         * A null url is passed on as it is, and the activity then loads nothing.
         */
        public void show(String url) {
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        }
    }
}
