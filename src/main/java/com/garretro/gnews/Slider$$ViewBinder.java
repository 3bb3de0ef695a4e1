/*
 * Wires a Slider's views and start-button click for Butter Knife, and returns an object that
 * undoes the wiring. bind looks up each required view in the source by id and casts it into the
 * matching Slider field. It then attaches a debounced click listener to the start view that calls
 * Slider.start. The start view is kept in the returned InnerUnbinder so unbind can later detach
 * that listener and null the fields; unbind must follow bind and can run only once.
 */
package com.garretro.gnews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;


public class Slider$$ViewBinder<T extends Slider> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string goes into the exception text if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.connect, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.connect, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.start, "method 'start'");
    unbinder.startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.start();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Slider> implements Unbinder {
    private T target;

    View startView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call fails here because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loginButton = null;
      target.viewPager = null;
      target.indicator = null;

      startView.setOnClickListener(null);
    }
  }
}
