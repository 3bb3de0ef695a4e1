/*
 * Callbacks for a keyword list row, each given the row's position.
 */
package com.garretro.gnews.view;

public interface SwipeListKeywordListener {
    public void onCancelSwipe(int position);
    public void onConfirmDelete(int position);
}
