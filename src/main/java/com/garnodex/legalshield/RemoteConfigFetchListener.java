/*
 * Runs after a successful remote config fetch and activation. It reads the value under the
 * SUBSCRIBE_PAYWALL key as a string and dispatches it to AppStore as a PaywallUrlAction.
 */
package com.garnodex.legalshield;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import lib.core.common.AppStore;
import lib.core.common.PaywallUrlAction;

// Publishes the paywall URL from remote config once it has been fetched.
final class RemoteConfigFetchListener<TResult> implements OnSuccessListener<Boolean> {
    final FirebaseRemoteConfig remoteConfig;

    RemoteConfigFetchListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onSuccess(Boolean bool) {
        AppStore.Companion instance = AppStore.Companion;
        String paywallUrl = RemoteConfigKt.get(this.remoteConfig, LegalShieldApplication.RemoteConfigKey.SUBSCRIBE_PAYWALL.getKey()).asString();
        instance.dispatch(new PaywallUrlAction(paywallUrl));
    }
}
