/*
 * Binds nothing: the constructor registers the root with BaseBinding and set() rejects every
 * variable id, so setVariable returns false.
 */
package com.garnodex.core.library.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding for layout/notification_referral_view, which binds nothing. */
public class NotificationReferralViewBinding extends BaseBinding {
    public NotificationReferralViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
