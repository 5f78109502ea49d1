/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. A GestureDetector
 * built in the constructor reads the events passed to onInterceptTouchEvent. When it reports a
 * single tap, the child under the touch point and its position go to onItemClick. Long presses
 * reach onItemLongClick from inside the detector's own onLongPress. Intercept always returns
 * false, so the RecyclerView and its children still get every event.
 */
package com.ixviza.sanket.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private ItemClickCallback listener;
    private GestureDetector gestureDetector;

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemClickCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) { return true;  }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is only fed events that land on a child while a listener is set. It returns
        // true only on the ACTION_UP that ends a single tap, because onSingleTapUp returns true,
        // so onItemClick fires once per tap.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildPosition(childView));
        }
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

}
