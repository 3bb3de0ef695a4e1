/*
 * Two callbacks, onDelete and onDetail, each receiving an int index.
 */
package com.garretro.gnews.view;

public interface KeywordListener {
    void onDelete( int index);
    void onDetail(int index);
}
