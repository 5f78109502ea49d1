package app.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * View helpers shared by the history screen and its tabs.
 */
public class ViewUtils {

    /**
     * Lets the user switch tabs, or not: while a tab is in selection mode the others are locked.
     */
    public static void setEnabled(TabLayout tabLayout, boolean enabled) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        tabStrip.setEnabled(enabled);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setEnabled(enabled);
            tab.setClickable(enabled);
        }
    }
}
