/*
 * Stand-in for com.jama.carouselview.enums.IndicatorAnimationType (CarouselView by jama5262,
 * served only by JitPack). Only the members the app calls.
 */
package com.jama.carouselview.enums;

/** How the page indicator moves between pages. */
public enum IndicatorAnimationType {
    THIN_WORM
}
