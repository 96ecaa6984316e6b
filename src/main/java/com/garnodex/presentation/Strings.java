/*
 * Holds the date format pattern's string resource id; reading the pattern itself needs a Context.
 */
package com.garnodex.presentation;

import com.legalshield.MembersOnly.R;

/** Stands in for R.string in this package. */
public final class Strings {
    public static final int dateFormatPattern = R.string.presentation_date_format_pattern;

    private Strings() {
    }
}
