/*
 * A dialog fragment that builds a message-only AlertDialog in the payments alert theme;
 * CheckoutViewModel shows it while the server completes a purchase.
 */
package com.garnodex.payments.presentation.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garnodex.payments.R;
import com.garnodex.payments.Themes;

/** Shown while the server completes a purchase. */
public final class CheckoutProgressDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), Themes.ALERT_DIALOG_THEME).setMessage(R.string.payments_completing).create();
    }
}
