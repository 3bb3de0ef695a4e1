/*
 * Looks up each view that Main declares by resource ID in the given source and casts it into the
 * matching field on the target. It wires the logo to home() and the floating button to add()
 * through debouncing click listeners. bind returns an InnerUnbinder that keeps the two clickable
 * views so unbind can detach their listeners and null every bound field. Unbinding works once; a
 * second call throws.
 */
package com.garretro.gnews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Main$$ViewBinder<T extends Main> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and the bound method where there is one, for the
    // error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.lo_gnews, "field 'lo_gnews' and method 'home'");
    target.lo_gnews = finder.castView(view, R.id.lo_gnews, "field 'lo_gnews'");
    // Kept so unbind can remove this listener; target.lo_gnews is nulled there and cannot be used
    // for that.
    unbinder.loGnewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.home();
      }
    });
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'add'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    unbinder.fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return their own unbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends Main> implements Unbinder {
    private T target;

    View loGnewsView;

    View fabView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings already cleared, which makes a second unbind fail instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.viewPager = null;
      target.tabs = null;
      // Listeners are detached before the fields are nulled, so the views no longer hold a
      // reference back to the target.
      loGnewsView.setOnClickListener(null);
      target.lo_gnews = null;
      fabView.setOnClickListener(null);
      target.fab = null;
      target.coordinatorLayout = null;
    }
  }
}
