/*
 * Stand-in for com.jama.carouselview.CarouselViewListener (CarouselView by jama5262, served only
 * by JitPack). Only the members the app calls.
 */
package com.jama.carouselview;

import android.view.View;

/** Fills the view of one page, inflated from the carousel's resource. */
public interface CarouselViewListener {
    void onBindView(View view, int position);
}
