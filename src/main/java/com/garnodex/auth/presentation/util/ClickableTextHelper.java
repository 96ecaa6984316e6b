/*
 * Turns the first occurrence of a substring of a TextView's current text into a tappable span that
 * runs a Kotlin lambda. When the substring is absent, the text is left as it is.
 */
package com.garnodex.auth.presentation.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/** Makes a part of a text tappable: a tap runs the action. */
public final class ClickableTextHelper {
    private ClickableTextHelper() {
    }

    public static void setClickAction(TextView view, String part, final Function0<?> action) {
        SpannableString text = new SpannableString(view.getText());
        // Only the first match is used: for "Call us, call us" and part "us", start is 5 and the
        // span covers 5 to 7.
        int start = text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.invoke();
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // Without LinkMovementMethod the TextView would not route taps to the span, so onClick
        // would never run.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
