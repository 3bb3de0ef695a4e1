/*
 * One callback, onLoadMore, taking no arguments and returning nothing.
 */
package com.garretro.gnews.view;

public interface OnLoadMoreListener {
    void onLoadMore();
}
