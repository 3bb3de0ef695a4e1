/*
 * Builds the browser screen from the Intent that FinestWebView.Builder filled. onCreate binds the
 * views, applies each colour and font only when its extra is present, wires the WebView callbacks
 * and loads the URL. Three callbacks, for page start, page finish and title received, all go
 * through showPage, so the toolbar title and URL follow the current page. The menu font is kept in
 * a field because the options menu is built after onCreate, and the WebView is destroyed in
 * onDestroy.
 */
package com.garretro.gnews.finestwebview;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garretro.gnews.R;
import com.garretro.gnews.finestwebview.helpers.ClipboardHelper;

/**
 * The in-app browser that FinestWebView.Builder starts: a toolbar with the page title and URL, a
 * progress bar and a WebView. Back walks the WebView history first; Up closes the screen.
 */
public class FinestWebViewActivity extends AppCompatActivity {
    /**
     * This is the id of the only custom menu item, and onOptionsItemSelected matches it alongside
     * android.R.id.home.
     */
    private static final int MENU_COPY_LINK = Menu.FIRST;

    private TextView titleView;
    private TextView urlView;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Set in onCreate and read later by menuTitle; null means the menu keeps its default font.
     */
    private Typeface menuTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finest_web_view);
        Intent intent = getIntent();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbarTitle);
        urlView = (TextView) findViewById(R.id.toolbarUrl);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because titleView and urlView from the layout show the
        // page instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The status bar colour can only be set from Lollipop on, so on older devices this extra
        // is ignored.
        if (intent.hasExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The default of 0 is never used here or in the colour branches below, because
            // hasExtra is checked first.
            getWindow().setStatusBarColor(intent.getIntExtra(FinestWebView.EXTRA_STATUS_BAR_COLOR, 0));
        }
        if (intent.hasExtra(FinestWebView.EXTRA_TOOLBAR_COLOR)) {
            toolbar.setBackgroundColor(intent.getIntExtra(FinestWebView.EXTRA_TOOLBAR_COLOR, 0));
        }
        if (intent.hasExtra(FinestWebView.EXTRA_TITLE_COLOR)) {
            titleView.setTextColor(intent.getIntExtra(FinestWebView.EXTRA_TITLE_COLOR, 0));
        }
        if (intent.hasExtra(FinestWebView.EXTRA_URL_COLOR)) {
            urlView.setTextColor(intent.getIntExtra(FinestWebView.EXTRA_URL_COLOR, 0));
        }
        if (intent.hasExtra(FinestWebView.EXTRA_ICON_COLOR)) {
            int iconColor = intent.getIntExtra(FinestWebView.EXTRA_ICON_COLOR, 0);
            // tint mutates each icon before colouring it, so other users of the same drawable are
            // not tinted. A null icon stays null.
            getSupportActionBar().setHomeAsUpIndicator(tint(toolbar.getNavigationIcon(), iconColor));
            toolbar.setOverflowIcon(tint(toolbar.getOverflowIcon(), iconColor));
        }
        if (intent.hasExtra(FinestWebView.EXTRA_PROGRESS_BAR_COLOR)) {
            // Only the bar's progress layer takes the colour, so the track stays visible.
            Drawable bar = progressBar.getProgressDrawable();
            // A bar whose drawable is not layered, or that has no progress layer, is tinted as a
            // whole.
            if (bar instanceof LayerDrawable && ((LayerDrawable) bar).findDrawableByLayerId(android.R.id.progress) != null) {
                bar = ((LayerDrawable) bar).findDrawableByLayerId(android.R.id.progress);
            }
            tint(bar, intent.getIntExtra(FinestWebView.EXTRA_PROGRESS_BAR_COLOR, 0));
        }
        // font returns null when the extra is missing, and the view then keeps its layout
        // typeface.
        Typeface titleTypeface = font(intent.getStringExtra(FinestWebView.EXTRA_TITLE_FONT));
        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }
        Typeface urlTypeface = font(intent.getStringExtra(FinestWebView.EXTRA_URL_FONT));
        if (urlTypeface != null) {
            urlView.setTypeface(urlTypeface);
        }
        menuTypeface = font(intent.getStringExtra(FinestWebView.EXTRA_MENU_TEXT_FONT));
        // The URL line is shown by default; only an explicit false from the builder hides it.
        urlView.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);

        // JavaScript is turned on for every page loaded in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // When a page starts, the URL fills both lines because the new page's title is not
                // known yet.
                showPage(url, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finished page's title replaces the URL. If the title is empty, showPage
                // falls back to the URL.
                showPage(view.getTitle(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and comes back when a new load reports less; for example, a
                // progress of 35 shows the bar 35 percent full.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title can arrive before onPageFinished, so the toolbar is updated as soon as
                // one is known.
                showPage(title, view.getUrl());
            }
        });

        // Until the page reports its title, the URL stands in for it.
        String url = intent.getStringExtra(FinestWebView.EXTRA_URL);
        showPage(url, url);
        // With no URL extra nothing is loaded, and showPage(null, null) leaves both toolbar lines
        // empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void showPage(String title, String url) {
        // A null or empty title falls back to the URL; for example, an empty title with URL u
        // shows u on both lines.
        titleView.setText(TextUtils.isEmpty(title) ? url : title);
        urlView.setText(url);
    }

    private Typeface font(String name) {
        // Fonts are looked up under assets/fonts, and a null name means no font was requested.
        return name == null ? null : Typeface.createFromAsset(getAssets(), "fonts/" + name);
    }

    private static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the colour filter does not change other
        // views that share the resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the given
        // colour.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds only Copy link. Its title uses the builder's menu font when one was
        // given.
        menu.add(Menu.NONE, MENU_COPY_LINK, Menu.NONE, menuTitle(R.string.copy_link));
        return true;
    }

    private CharSequence menuTitle(int resId) {
        SpannableString title = new SpannableString(getString(resId));
        if (menuTypeface != null) {
            // The span covers the whole title, from 0 to its length.
            title.setSpan(new TypefaceSpan(menuTypeface), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes the screen at once, unlike Back, which first walks the page history.
            case android.R.id.home:
                finish();
                return true;
            case MENU_COPY_LINK:
                // getUrl can be null before any page has loaded, and then this item does nothing.
                if (webView.getUrl() != null) {
                    ClipboardHelper.clip(this, webView.getUrl());
                    Toast.makeText(this, R.string.link_copied, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history and closes the screen only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity goes, and it must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Draws menu titles in the font the builder named.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            // The typeface is also set while text is measured, so widths stay right for a font
            // whose glyphs differ in size from the default.
            paint.setTypeface(typeface);
        }
    }
}
