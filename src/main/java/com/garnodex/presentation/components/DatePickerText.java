/*
 * An edit-text field that shows a date and lets the user change it through a DatePickerDialog
 * instead of typing. The constructor builds a US-locale formatter from a string-resource pattern,
 * makes the field non-focusable and installs a click listener that opens the dialog on the stored
 * date. A pick returns through onDateSet, which stores the date, rewrites the text and forwards
 * the pick to the optional listener. allowFutureDates is read each time the dialog opens, so
 * changing it takes effect on the next tap.
 */
package com.garnodex.presentation.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.garnodex.presentation.DatePickerStyles;
import com.garnodex.presentation.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DatePickerText extends TextInputEditText implements DatePickerDialog.OnDateSetListener {
    private boolean allowFutureDates = true;
    private DatePicker.OnDateChangedListener dateChangedListener;
    private final SimpleDateFormat dateFormat;
    /**
     * May be null. updateText then clears the text and the dialog opens on today.
     */
    private Date date;

    public final Date getDate() {
        return this.date;
    }

    /**
     * Goes through updateText, so the shown text always follows the stored date.
     */
    public final void setDate(Date date) {
        this.date = date;
        this.updateText();
    }

    private final void updateText() {
        Date current = this.date;
        this.setText(current != null ? dateFormat.format(current) : null);
    }

    public final DatePicker.OnDateChangedListener getDateChangedListener() {
        return this.dateChangedListener;
    }

    public final void setDateChangedListener(DatePicker.OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    public final boolean getAllowFutureDates() {
        return this.allowFutureDates;
    }

    public final void setAllowFutureDates(boolean allowFutureDates) {
        this.allowFutureDates = allowFutureDates;
    }

    public DatePickerText(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.editTextStyle);
    }

    public DatePickerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Locale.US keeps month and day names in the pattern the same whatever the device language
        // is.
        this.dateFormat = new SimpleDateFormat(context.getString(Strings.dateFormatPattern), Locale.US);
        Calendar now = Calendar.getInstance();
        // Assigned directly rather than through setDate, so the text is not rewritten during
        // construction.
        this.date = now.getTime();
        // Without focus the field opens no keyboard, so a tap only runs the click listener below.
        this.setFocusable(false);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Calendar cal = Calendar.getInstance();
                Date date = DatePickerText.this.getDate();
                // With no stored date, cal keeps the current time and the dialog opens on today.
                if (date != null) {
                    cal.setTime(date);
                }

                DatePickerDialog dialog = new DatePickerDialog(context, DatePickerStyles.datePickerStyle, DatePickerText.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                if (!DatePickerText.this.getAllowFutureDates()) {
                    // The cap is the current instant in milliseconds, so any day after today is
                    // disabled. The default of true leaves no cap.
                    DatePicker datePicker = dialog.getDatePicker();
                    Calendar today = Calendar.getInstance();
                    datePicker.setMaxDate(today.getTimeInMillis());
                }

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        DatePickerText text = DatePickerText.this;
                        text.setText(text.getText());
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // The month is zero-based, as Calendar expects. The hour, minute and second stay at the
        // current clock time, because only year, month and day are set.
        cal.set(year, monthOfYear, dayOfMonth);
        this.setDate(cal.getTime());
        this.updateText();
        DatePicker.OnDateChangedListener listener = this.dateChangedListener;
        if (listener != null) {
            // The listener receives the picker's raw values, including the zero-based month.
            listener.onDateChanged(picker, year, monthOfYear, dayOfMonth);
        }
    }
}
