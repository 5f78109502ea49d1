/*
 * Stand-in for MPAndroidChart v2.x (JitPack only): com.github.mikephil.charting.utils.Utils,
 * only getSDKInt().
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
