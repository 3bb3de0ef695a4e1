/*
 * Row-click callbacks from the article list adapters, each given the row's bind-time position.
 */
package com.garretro.gnews.view;

public interface SwipeListArticleListener {
    public void onShare(final int position);
    public void onFavorite(final int position);
    public void onDetail(final int position);
    public void onReadingList(final int position);
}
