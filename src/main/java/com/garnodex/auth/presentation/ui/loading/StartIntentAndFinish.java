/*
 * Callback that starts the given Intent from the captured activity and then finishes that
 * activity. invoke casts its argument to Intent, so another type throws ClassCastException and
 * null fails the parameter check.
 */
package com.garnodex.auth.presentation.ui.loading;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class StartIntentAndFinish extends Lambda implements Function1 {
    final FragmentActivity activity;

    StartIntentAndFinish(final FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(final Object intent) {
        this.start((Intent) intent);
        return Unit.INSTANCE;
    }

    /**
     * Finishing after startActivity takes this activity off the back stack, so Back does not
     * return to it.
     */
    public final void start(final Intent it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.activity.startActivity(it);
        this.activity.finish();
    }
}
