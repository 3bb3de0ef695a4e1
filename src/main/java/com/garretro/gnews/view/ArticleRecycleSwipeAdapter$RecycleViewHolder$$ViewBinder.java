/*
 * Connects the article row holder's view fields to the views of an inflated row, and later
 * disconnects them. bind finds each of the twenty-two views by resource id with findRequiredView,
 * which rejects a missing view and names the field from the given description string. It casts
 * every view except the two containers to its field's type and stores them on the holder. It
 * returns an InnerUnbinder that owns the holder until unbind, which nulls the same twenty-two
 * fields once; a second unbind throws.
 */
package com.garretro.gnews.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

public class ArticleRecycleSwipeAdapter$RecycleViewHolder$$ViewBinder<T extends ArticleRecycleSwipeAdapter.RecycleViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup. If a lookup or cast fails partway, the fields
    // assigned so far stay set and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.article_list_item_1, "field 'view1'");
    // view1 and view2 take the found View as is, with no cast, because those fields are plain
    // View; they are the two layout containers the adapter shows and hides.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.article_list_item_2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.image_thumbnails, "field 'image'");
    // A view of another type than the field's fails the assignment with a ClassCastException.
    target.image = finder.castView(view, R.id.image_thumbnails, "field 'image'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'title'");
    target.title = finder.castView(view, R.id.article_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.article_content, "field 'content'");
    target.content = finder.castView(view, R.id.article_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.article_date, "field 'date'");
    target.date = finder.castView(view, R.id.article_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.button_favorite, "field 'buttonFavorite'");
    target.buttonFavorite = finder.castView(view, R.id.button_favorite, "field 'buttonFavorite'");
    view = finder.findRequiredView(source, R.id.counter_favorite, "field 'counterFavorite'");
    target.counterFavorite = finder.castView(view, R.id.counter_favorite, "field 'counterFavorite'");
    view = finder.findRequiredView(source, R.id.button_reading_list, "field 'buttonArchieve'");
    target.buttonArchieve = finder.castView(view, R.id.button_reading_list, "field 'buttonArchieve'");
    view = finder.findRequiredView(source, R.id.button_share, "field 'buttonShare'");
    target.buttonShare = finder.castView(view, R.id.button_share, "field 'buttonShare'");
    view = finder.findRequiredView(source, R.id.favicon, "field 'favicon'");
    target.favicon = finder.castView(view, R.id.favicon, "field 'favicon'");
    view = finder.findRequiredView(source, R.id.article_host_url, "field 'hostURL'");
    target.hostURL = finder.castView(view, R.id.article_host_url, "field 'hostURL'");
    // From here the ids ending in _2 fill the second layout's fields, in the same order as the
    // first set.
    view = finder.findRequiredView(source, R.id.image_thumbnails_2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image_thumbnails_2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.article_title_2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.article_title_2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.article_content_2, "field 'content2'");
    target.content2 = finder.castView(view, R.id.article_content_2, "field 'content2'");
    view = finder.findRequiredView(source, R.id.article_date_2, "field 'date2'");
    target.date2 = finder.castView(view, R.id.article_date_2, "field 'date2'");
    view = finder.findRequiredView(source, R.id.button_favorite_2, "field 'buttonFavorite2'");
    target.buttonFavorite2 = finder.castView(view, R.id.button_favorite_2, "field 'buttonFavorite2'");
    view = finder.findRequiredView(source, R.id.counter_favorite_2, "field 'counterFavorite2'");
    target.counterFavorite2 = finder.castView(view, R.id.counter_favorite_2, "field 'counterFavorite2'");
    view = finder.findRequiredView(source, R.id.button_reading_list_2, "field 'buttonArchieve2'");
    target.buttonArchieve2 = finder.castView(view, R.id.button_reading_list_2, "field 'buttonArchieve2'");
    view = finder.findRequiredView(source, R.id.button_share_2, "field 'buttonShare2'");
    target.buttonShare2 = finder.castView(view, R.id.button_share_2, "field 'buttonShare2'");
    view = finder.findRequiredView(source, R.id.favicon_2, "field 'favicon2'");
    target.favicon2 = finder.castView(view, R.id.favicon_2, "field 'favicon2'");
    view = finder.findRequiredView(source, R.id.article_host_url_2, "field 'hostURL2'");
    target.hostURL2 = finder.castView(view, R.id.article_host_url_2, "field 'hostURL2'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ArticleRecycleSwipeAdapter.RecycleViewHolder> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Stops a second unbind, which would otherwise run the clearing on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept apart from the final unbind() so a subclass can extend the clearing while the once-only
     * check stays fixed. It drops every bound field so the holder no longer refers to the row's
     * views.
     */
    protected void unbind(T target) {
      target.view1 = null;
      target.view2 = null;
      target.image = null;
      target.title = null;
      target.content = null;
      target.date = null;
      target.buttonFavorite = null;
      target.counterFavorite = null;
      target.buttonArchieve = null;
      target.buttonShare = null;
      target.favicon = null;
      target.hostURL = null;
      target.image2 = null;
      target.title2 = null;
      target.content2 = null;
      target.date2 = null;
      target.buttonFavorite2 = null;
      target.counterFavorite2 = null;
      target.buttonArchieve2 = null;
      target.buttonShare2 = null;
      target.favicon2 = null;
      target.hostURL2 = null;
    }
  }
}
