/*
 * Stand-in for firebase-common-ktx (not served here): the Kotlin `object Firebase` that the
 * Remote Config helpers hang off, as Java sees it.
 */
package com.google.firebase.ktx;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
