/*
 * Works like a clickable span but is backed by a tel: URL. The first occurrence of the phone
 * number in a TextView's text becomes a URLSpan, which runs the callback and then lets URLSpan
 * open the number.
 */
package com.garnodex.auth.presentation.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Makes a phone number in a text a link that opens the dialer, and reports each tap. */
public final class TextLinks {
    private TextLinks() {
    }

    public static void linkify(TextView view, String phoneNumber, final Function0<Unit> onClick) {
        SpannableString text = new SpannableString(view.getText());
        int start = text.toString().indexOf(phoneNumber);
        // A number that isn't found in the text leaves the view unchanged, with no link and no
        // movement method.
        if (start < 0) {
            return;
        }
        text.setSpan(new URLSpan("tel:" + phoneNumber) {
            @Override
            public void onClick(View widget) {
                // The callback runs before super.onClick starts the view intent, so the tap is
                // reported even though the dialer then takes over.
                onClick.invoke();
                super.onClick(widget);
            }
        }, start, start + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
