/*
 * Only sets the connect_membership_activity layout as its content when created. Everything shown
 * comes from that layout.
 */
package com.garnodex.auth.presentation.ui.connectmembership;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnodex.auth.R;

public final class ConnectMembershipActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_membership_activity);
    }
}
