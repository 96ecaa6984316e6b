/*
 * Receives Firebase Cloud Messaging pushes and passes each message straight to the base service,
 * adding nothing of its own.
 */
package com.garnodex.core.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class FirebasePushReceiverService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
