/*
 * Wires ArticlePostPage's fields to views in its layout, hooks five clicks to its methods, and
 * later clears all of them. bind looks up each id in source through the Finder and casts the view
 * into its field. For each clickable view it also stores the view on the InnerUnbinder and sets a
 * listener that calls back into the target. The returned Unbinder may be called only once; it
 * nulls every field and removes the listeners from the views it kept.
 */
package com.garretro.gnews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;


/**
 * Binds ArticlePostPage's views and click handlers. findRequiredView throws when an id is missing
 * from the layout.
 */
public class ArticlePostPage$$ViewBinder<T extends ArticlePostPage> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The last argument names the field in the exception message if the lookup fails.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    // castView casts to the field's declared type, inferred from the assignment.
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.backdrop, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.layoutPost, "field 'layoutPost'");
    target.layoutPost = finder.castView(view, R.id.layoutPost, "field 'layoutPost'");
    view = finder.findRequiredView(source, R.id.datePost, "field 'datePost'");
    target.datePost = finder.castView(view, R.id.datePost, "field 'datePost'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.keywordPost, "field 'keywordPost' and method 'keywordDetail'");
    target.keywordPost = finder.castView(view, R.id.keywordPost, "field 'keywordPost'");
    // Kept so unbind can detach this listener after the field is cleared.
    unbinder.keywordPostView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keywordDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.contentPost, "field 'contentPost'");
    target.contentPost = finder.castView(view, R.id.contentPost, "field 'contentPost'");
    view = finder.findRequiredView(source, R.id.recyclerArticles, "field 'recyclerArticles'");
    target.recyclerArticles = finder.castView(view, R.id.recyclerArticles, "field 'recyclerArticles'");
    view = finder.findRequiredView(source, R.id.recyclerRelated, "field 'recyclerRelated'");
    target.recyclerRelated = finder.castView(view, R.id.recyclerRelated, "field 'recyclerRelated'");
    view = finder.findRequiredView(source, R.id.recyclerSuggestion, "field 'recyclerSuggestion'");
    target.recyclerSuggestion = finder.castView(view, R.id.recyclerSuggestion, "field 'recyclerSuggestion'");
    view = finder.findRequiredView(source, R.id.progressBarPage, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarPage, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.buttonPrevious, "field 'buttonPrevious' and method 'previousArticle'");
    target.buttonPrevious = finder.castView(view, R.id.buttonPrevious, "field 'buttonPrevious'");
    // As with keywordPost, the view is kept for unbind.
    unbinder.buttonPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'nextArticle'");
    target.buttonNext = finder.castView(view, R.id.buttonNext, "field 'buttonNext'");
    unbinder.buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextArticle();
      }
    });
    // Same pattern: the field, the kept view, and a listener that calls favorite on the target.
    view = finder.findRequiredView(source, R.id.button_favorite, "field 'buttonFavorite' and method 'favorite'");
    target.buttonFavorite = finder.castView(view, R.id.button_favorite, "field 'buttonFavorite'");
    unbinder.buttonFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favorite();
      }
    });
    // A tap on the login button calls target.login() once the debounce lets it through.
    view = finder.findRequiredView(source, R.id.loginImageButton, "field 'buttonLogin' and method 'login'");
    target.buttonLogin = finder.castView(view, R.id.loginImageButton, "field 'buttonLogin'");
    unbinder.buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The refresh layout is a plain field with no listener, so unbind only nulls it.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  /**
   * A separate factory, so a subclass of this binder can return its own InnerUnbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views until unbind; being static, it keeps no reference to
   * the binder.
   */
  protected static class InnerUnbinder<T extends ArticlePostPage> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as cleared.
     */
    private T target;

    /**
     * The five views that got listeners. unbind(T) reads them, so bind must have set them first.
     */
    View keywordPostView;

    View buttonPreviousView;

    View buttonNextView;

    View buttonFavoriteView;

    View buttonLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields are nulled, so this unbinder no longer keeps the activity alive.
      target = null;
    }

    /**
     * Listeners are removed from the kept views so they no longer call into the activity.
     */
    protected void unbind(T target) {
      // Fields are nulled in the order bind set them, and each clickable view loses its listener
      // just before its field is cleared.
      target.appbar = null;
      target.toolbar = null;
      target.collapsingToolbar = null;
      target.imageView = null;
      target.layoutPost = null;
      target.datePost = null;
      keywordPostView.setOnClickListener(null);
      target.keywordPost = null;
      target.contentPost = null;
      target.recyclerArticles = null;
      target.recyclerRelated = null;
      target.recyclerSuggestion = null;
      target.progressBar = null;
      buttonPreviousView.setOnClickListener(null);
      target.buttonPrevious = null;
      buttonNextView.setOnClickListener(null);
      target.buttonNext = null;
      buttonFavoriteView.setOnClickListener(null);
      target.buttonFavorite = null;
      buttonLoginView.setOnClickListener(null);
      target.buttonLogin = null;
      target.refreshLayout = null;
    }
  }
}
