/*
 * Hides the soft keyboard on demand, and walks a view tree so that a touch outside the text fields
 * dismisses it.
 */
package com.garnodex.presentation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Makes a touch on any view of the tree but a text field hide the keyboard. */
    public static void prepare(View view) {
        if (!(view instanceof EditText)) {
            // Replaces any touch listener the view already had. Returning false leaves the touch
            // to the view, so clicks and scrolling still work.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(v);
                }
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only children present at this moment are covered; views added later need another
            // prepare call.
            for (int i = 0; i < group.getChildCount(); i++) {
                prepare(group.getChildAt(i));
            }
        }
    }
}
