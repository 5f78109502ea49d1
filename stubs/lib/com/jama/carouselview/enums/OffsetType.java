/*
 * Stand-in for com.jama.carouselview.enums.OffsetType (CarouselView by jama5262, served only by
 * JitPack). Only the members the app calls.
 */
package com.jama.carouselview.enums;

/** Where the current page sits in the carousel. */
public enum OffsetType {
    CENTER
}
