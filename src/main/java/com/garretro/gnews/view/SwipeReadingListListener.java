/*
 * Row callbacks from ReadingListRecycleSwipeAdapter, each given the position the row was bound at.
 */
package com.garretro.gnews.view;

public interface SwipeReadingListListener {
    public void onShare(int position);
    public void onFavorite(int position);
    public void onFollow(int position);
    public void onDelete(int position);
    public void onDetail(int position);
}
