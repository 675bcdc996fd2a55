package com.calbevel.sbc.ui.customviews.swipeview;

/**
 * A SwipeListener with empty callbacks, for listeners that override only the ones they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
