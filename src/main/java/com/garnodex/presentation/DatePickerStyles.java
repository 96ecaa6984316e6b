/*
 * Holds the date picker style's resource id as a constant; no instance can be made.
 */
package com.garnodex.presentation;

import com.legalshield.MembersOnly.R;

/** Stands in for R.style in this package. */
public final class DatePickerStyles {
    public static final int datePickerStyle = R.style.Presentation_DatePicker;

    private DatePickerStyles() {
    }
}
