/*
 * Fills a KeywordViewHolder's image and keywordText fields from views looked up by id in the
 * source, and returns an Unbinder that nulls those same fields. Each lookup goes through
 * findRequiredView, which fails with the quoted field description if the id is absent, and then
 * castView types the view for the field. The InnerUnbinder keeps its target only until its first
 * unbind.
 */
package com.garretro.gnews.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class KeywordAdapter$KeywordViewHolder$$ViewBinder<T extends KeywordAdapter.KeywordViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.prefered_image, "field 'image'");
    target.image = finder.castView(view, R.id.prefered_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.keyword_name, "field 'keywordText'");
    target.keywordText = finder.castView(view, R.id.keyword_name, "field 'keywordText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends KeywordAdapter.KeywordViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.image = null;
      target.keywordText = null;
    }
  }
}
