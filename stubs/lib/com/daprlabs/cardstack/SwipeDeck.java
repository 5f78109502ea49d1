/*
 * Stand-in for SwipeDeck (com.daprlabs.aaron:cardstack, served only by jcenter):
 * com.daprlabs.cardstack.SwipeDeck, a stack of cards taken from an Adapter. The stand-in shows
 * the adapter's first cards stacked, the first on top, and keeps the event callback; swipe
 * gestures are not reproduced, so the callback is called by nothing here. Only the members the
 * app calls.
 */
package com.daprlabs.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    /** The number of cards shown at once, as the library's default. */
    private static final int NUMBER_OF_CARDS = 3;

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }
    };

    public SwipeDeck(Context context) {
        super(context);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        showCards();
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    private void showCards() {
        removeAllViews();
        int count = Math.min(NUMBER_OF_CARDS, adapter.getCount());
        // Added from the last shown card to the first, so the first ends on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card);
        }
    }

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }
}
