/*
 * Binds the four view fields of a TrendingFragment to views looked up by ID in an inflated layout,
 * and returns an unbinder that clears those fields again. bind finds each view as required, casts
 * it to the field's type, and then returns an InnerUnbinder that holds the target. The unbinder
 * drops its target reference after the first unbind, so a second call throws.
 */
package com.garretro.gnews.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class TrendingFragment$$ViewBinder<T extends com.garretro.gnews.fragment.TrendingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {

    InnerUnbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.layout_country, "field 'country'");
    target.country = finder.castView(view, R.id.layout_country, "field 'country'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.topics, "field 'hashtagView'");
    target.hashtagView = finder.castView(view, R.id.topics, "field 'hashtagView'");
    view = finder.findRequiredView(source, R.id.progressBarPage, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarPage, "field 'progressBar'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.garretro.gnews.fragment.TrendingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this guard makes a repeated call fail
      // loudly instead of writing to a fragment that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields set in bind. Subclasses may override it, and it runs only
     * through the final unbind above.
     */
    protected void unbind(T target) {
      target.country = null;
      target.location = null;
      target.hashtagView = null;
      target.progressBar = null;
    }
  }
}
