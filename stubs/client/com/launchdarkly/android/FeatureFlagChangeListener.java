/*
 * Stand-in for the LaunchDarkly Android client SDK (not served here): only the members the app calls.
 */
package com.launchdarkly.android;

/** Told the key of a flag whose value has changed. */
public interface FeatureFlagChangeListener {
    void onFeatureFlagChange(String flagKey);
}
