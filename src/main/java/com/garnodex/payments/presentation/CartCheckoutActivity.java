/*
 * Hosts the cart checkout screen by binding its layout and setting up the action bar in onCreate.
 * Pressing up in the action bar finishes the activity instead of navigating.
 */
package com.garnodex.payments.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnodex.payments.LayoutIds;
import com.garnodex.presentation.BindingHelper;

public final class CartCheckoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindingHelper.bindContent(this, LayoutIds.ACTIVITY_CART_CHECKOUT, null, 2, null);
        BindingHelper.setupActionBar(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
