/*
 * Stops a Material bottom navigation bar from shifting its items by setting a private flag on its
 * menu view through reflection, then turning off shifting on every item.
 */
package app.util;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Takes child 0 to be the menu view; any other view type there throws a
        // ClassCastException, which the catches below do not handle.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // If the field is missing or cannot be written, the exception is swallowed and the item
        // loop never runs.
        try {
            // Turn off the menu's shifting mode via reflection, then turn off each item's shifting and refresh its checked state
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // Sets each item's checked state again from its menu data, so it redraws with
                // shifting off.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
