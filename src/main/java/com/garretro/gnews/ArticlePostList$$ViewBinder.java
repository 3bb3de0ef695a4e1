/*
 * Binds the views of an ArticlePostList into its fields and wires the jump-to-top view's click to
 * the activity's jumpToTop method, then returns an unbinder that clears them later. bind finds
 * each view through the Finder, which must find it, and casts it to the field's type. The unbinder
 * holds the target and the jump-to-top view. unbind may run once: it nulls each of the ten bound
 * fields and removes the click listener, and a second call throws IllegalStateException.
 */
package com.garretro.gnews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;


public class ArticlePostList$$ViewBinder<T extends ArticlePostList> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the jump-to-top view can be stored on it further down, where unbind can
    // reach it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The last argument names the field or method the view is for, and the Finder uses it in its
    // error text when the view is absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'listview'");
    target.listview = finder.castView(view, R.id.list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.top_panel, "field 'header'");
    // header is declared as a plain View, so it needs no cast.
    target.header = view;
    view = finder.findRequiredView(source, R.id.progressBarPage, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarPage, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.text_keyword, "field 'topicNameTextView'");
    target.topicNameTextView = finder.castView(view, R.id.text_keyword, "field 'topicNameTextView'");
    view = finder.findRequiredView(source, R.id.text_login, "field 'topicNameTextView1'");
    target.topicNameTextView1 = finder.castView(view, R.id.text_login, "field 'topicNameTextView1'");
    view = finder.findRequiredView(source, R.id.text_keyword_loggedin, "field 'topicNameTextView2'");
    target.topicNameTextView2 = finder.castView(view, R.id.text_keyword_loggedin, "field 'topicNameTextView2'");
    view = finder.findRequiredView(source, R.id.layout_keyword, "field 'layoutKeyword'");
    target.layoutKeyword = finder.castView(view, R.id.layout_keyword, "field 'layoutKeyword'");
    view = finder.findRequiredView(source, R.id.layout_login, "field 'layoutLogin'");
    target.layoutLogin = finder.castView(view, R.id.layout_login, "field 'layoutLogin'");
    view = finder.findRequiredView(source, R.id.jump_to_top, "method 'jumpToTop'");
    // Kept on the unbinder because no target field holds this view, yet unbind must clear its
    // listener.
    unbinder.jumpToTopView = view;
    // Clicks pass through the debouncing listener to doClick; target is final so this anonymous
    // class can reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToTop();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ArticlePostList> implements Unbinder {
    private T target;

    View jumpToTopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check stops bindings from being cleared
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.listview = null;
      target.header = null;
      target.progressBar = null;
      target.refreshLayout = null;
      target.topicNameTextView = null;
      target.topicNameTextView1 = null;
      target.topicNameTextView2 = null;
      target.layoutKeyword = null;
      target.layoutLogin = null;
      // Removing the listener drops the anonymous listener's reference to target.
      jumpToTopView.setOnClickListener(null);
    }
  }
}
