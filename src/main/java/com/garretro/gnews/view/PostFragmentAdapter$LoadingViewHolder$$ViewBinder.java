/*
 * Fills a LoadingViewHolder's progressBar field from the view with id progressBar1 in the source,
 * and returns an Unbinder that later nulls it. findRequiredView fails with the quoted field
 * description when that id is missing, and castView types the view for the field. The unbinder
 * drops its target after the first unbind, so calling unbind again throws IllegalStateException.
 */
package com.garretro.gnews.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class PostFragmentAdapter$LoadingViewHolder$$ViewBinder<T extends PostFragmentAdapter.LoadingViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar1, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PostFragmentAdapter.LoadingViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.progressBar = null;
    }
  }
}
