/*
 * Stand-in for Firebase Remote Config (firebase-config is not served here): only the members the
 * app calls.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
