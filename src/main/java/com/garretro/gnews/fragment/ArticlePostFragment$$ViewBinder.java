/*
 * Connects the fragment's list, swipe-refresh and progress-bar fields to views found by id in an
 * inflated layout. It returns an unbinder that later sets those same fields back to null. bind
 * must run before unbind, and each unbinder clears its target only once.
 */
package com.garretro.gnews.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class ArticlePostFragment$$ViewBinder<T extends com.garretro.gnews.fragment.ArticlePostFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in any error the finder raises when the id is missing or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.recycler_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.progressBarPage, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarPage, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.garretro.gnews.fragment.ArticlePostFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a repeated unbind fails here instead of
      // clearing the fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Setting each bound field to null drops the fragment's references to the views of a layout
     * that is being torn down.
     */
    protected void unbind(T target) {
      target.listView = null;
      target.refreshLayout = null;
      target.progressBar = null;
    }
  }
}
