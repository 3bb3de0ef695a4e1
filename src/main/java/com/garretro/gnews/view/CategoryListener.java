/*
 * Callback for a detail action, given only a position index.
 */
package com.garretro.gnews.view;

public interface CategoryListener {
    void onDetail (int position);
}
