/*
 * Fills the eight view fields of an article row holder from its layout and returns an unbinder
 * that clears them again. bind looks up each view by id in the given source, casts it to the
 * field's type and assigns it, passing the field name along for error messages. The returned
 * unbinder keeps the same target until unbind is called once.
 */
package com.garretro.gnews.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class ArticlePostAdapter$ArticlePostViewHolder$$ViewBinder<T extends ArticlePostAdapter.ArticlePostViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so it already holds the target, and createUnbinder is
    // protected so a subclass can return its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source rather than returning null, so
    // every field is set once bind returns.
    view = finder.findRequiredView(source, R.id.card_image, "field 'image'");
    target.image = finder.castView(view, R.id.card_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.datePost, "field 'date'");
    target.date = finder.castView(view, R.id.datePost, "field 'date'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'title'");
    target.title = finder.castView(view, R.id.article_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.article_content, "field 'content'");
    target.content = finder.castView(view, R.id.article_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.text_keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.text_keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.button_favorite, "field 'buttonFavorite'");
    target.buttonFavorite = finder.castView(view, R.id.button_favorite, "field 'buttonFavorite'");
    view = finder.findRequiredView(source, R.id.loginImageButton, "field 'buttonLogin'");
    target.buttonLogin = finder.castView(view, R.id.loginImageButton, "field 'buttonLogin'");
    view = finder.findRequiredView(source, R.id.button_share, "field 'buttonShare'");
    target.buttonShare = finder.castView(view, R.id.button_share, "field 'buttonShare'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ArticlePostAdapter.ArticlePostViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first set target to null; unbind is final, so this
      // guard always runs before the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.image = null;
      target.date = null;
      target.title = null;
      target.content = null;
      target.keyword = null;
      target.buttonFavorite = null;
      target.buttonLogin = null;
      target.buttonShare = null;
    }
  }
}
