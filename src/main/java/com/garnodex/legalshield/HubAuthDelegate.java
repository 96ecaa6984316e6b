/*
 * Answers the sign-in flow's account-loaded callback by starting HubActivity through the start
 * function it is given, rather than by calling startActivity itself.
 */
package com.garnodex.legalshield;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.garnodex.auth.delegate.AuthDelegate;
import com.garnodex.core.presentation.ui.hub.HubActivity;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** After sign-in the app opens the hub, in a new task: the sign-in screens do not stay behind it. */
public class HubAuthDelegate implements AuthDelegate {
    @Inject
    public HubAuthDelegate() {
    }

    @Override
    public void onAccountLoaded(FragmentActivity activity, Function1<? super Intent, Unit> start) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task before the hub
        // starts, so pressing back from the hub leaves the app.
        start.invoke(new Intent(activity, HubActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
