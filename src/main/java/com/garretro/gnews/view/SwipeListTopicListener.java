/*
 * Share and detail callbacks for a topic list row, given its position.
 */
package com.garretro.gnews.view;

public interface SwipeListTopicListener {
    public void onShare(int position);
    public void onDetail(int position);
}
