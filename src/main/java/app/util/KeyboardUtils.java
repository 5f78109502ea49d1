/*
 * Static helpers that hide the soft keyboard for an activity, either on demand or whenever a
 * chosen view is touched.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /***
     * Hides the soft keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocus = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so the call still has a view to take a window
        // token from.
        if (currentFocus == null)
            currentFocus = new View(activity);

        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.
                        getWindowToken(), 0);
    }

    /***
     * Hides the keyboard whenever the given view, or the window's decor view if none is given, is touched
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachHideKeyboardOnTouch(final Activity activity, View skipLayout) {
        if (skipLayout == null) {
            skipLayout = activity.getWindow().getDecorView();
        }

        skipLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(activity);
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally; this listener replaces any touch listener already set on the view.
                return false;
            }
        });
    }
}
