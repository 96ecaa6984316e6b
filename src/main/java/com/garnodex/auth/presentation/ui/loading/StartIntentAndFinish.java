package com.garnodex.auth.presentation.ui.loading;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import i.e0.c.l_2;
import i.e0.d.j_2;
import i.e0.d.k_2;
import i.x;

/**
 * Result callback for onAccountLoaded. It starts the given Intent, then finishes the activity so
 * back does not return to it.
 */
final class StartIntentAndFinish extends k_2 implements l_2 {
    final FragmentActivity activity;

    StartIntentAndFinish(final FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(final Object p1) {
        this.start((Intent) p1);
        return x.a;
    }

    public final void start(final Intent it) {
        j_2.c(it, "it");
        this.activity.startActivity(it);
        this.activity.finish();
    }
}
