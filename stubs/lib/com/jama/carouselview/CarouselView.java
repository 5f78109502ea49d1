/*
 * Stand-in for com.jama.carouselview.CarouselView (CarouselView by jama5262, served only by
 * JitPack). Only the members the app calls.
 */
package com.jama.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;

/**
 * A row of pages, one shown at a time. show() inflates the resource once per page and hands each
 * page to the listener; with auto play on, the next page is shown after each delay and the last
 * page is followed by the first.
 */
public class CarouselView extends FrameLayout {

    private int size;
    private int resource;
    private int autoPlayDelay;
    private boolean autoPlay;
    private IndicatorAnimationType indicatorAnimationType;
    private OffsetType carouselOffset;
    private CarouselViewListener carouselViewListener;
    private int currentItem;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (size > 0) {
                setCurrentItem((currentItem + 1) % size);
                handler.postDelayed(this, autoPlayDelay);
            }
        }
    };

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setAutoPlayDelay(int autoPlayDelay) {
        this.autoPlayDelay = autoPlayDelay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIndicatorAnimationType(IndicatorAnimationType indicatorAnimationType) {
        this.indicatorAnimationType = indicatorAnimationType;
    }

    public void setCarouselOffset(OffsetType carouselOffset) {
        this.carouselOffset = carouselOffset;
    }

    public void setCarouselViewListener(CarouselViewListener carouselViewListener) {
        this.carouselViewListener = carouselViewListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
    }

    /** Builds the pages and starts auto play when it is on. */
    public void show() {
        removeAllViews();
        handler.removeCallbacks(nextPage);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < size; position++) {
            View page = inflater.inflate(resource, this, false);
            if (carouselViewListener != null) {
                carouselViewListener.onBindView(page, position);
            }
            addView(page);
        }
        setCurrentItem(0);
        if (autoPlay && autoPlayDelay > 0) {
            handler.postDelayed(nextPage, autoPlayDelay);
        }
    }
}
