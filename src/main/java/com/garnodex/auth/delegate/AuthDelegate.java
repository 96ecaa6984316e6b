/*
 * Lets the app decide where to go after an account loads; the implementer builds an Intent and
 * passes it to start.
 */
package com.garnodex.auth.delegate;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** What the app does once the signed-in member's account has loaded: it hands start the Intent to open. */
public interface AuthDelegate {
    void onAccountLoaded(FragmentActivity activity, Function1<? super Intent, Unit> start);
}
