/*
 * Looks up the fragment's progress bar, swipe-refresh layout and recycler view by resource id in
 * the given source, casts each view and stores it in the target's field. It returns an unbinder
 * that later sets those same three fields back to null.
 */
package com.garretro.gnews.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class NewKeywordFragment$$ViewBinder<T extends com.garretro.gnews.fragment.NewKeywordFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id and castView fails on a wrong view type. The
   * description strings name the affected field in those errors.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progressBarPage, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarPage, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.garretro.gnews.fragment.NewKeywordFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once: the first call clears the fields and drops the target, so a second call
     * throws instead of touching a released fragment.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progressBar = null;
      target.refreshLayout = null;
      target.mRecyclerView = null;
    }
  }
}
