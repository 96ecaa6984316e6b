/*
 * Stand-in for the LaunchDarkly Android client SDK (not served here): only the members the app calls.
 * Flags live in memory; a flag has no value until setFlag gives it one, so variations answer the
 * caller's fallback. Listeners of a flag fire when setFlag changes it (only a test's own call does).
 */
package com.launchdarkly.android;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LDClient {
    private static LDClient instance;

    private final LDConfig config;
    private final LDUser user;
    private final Map<String, Object> flags = new HashMap<>();
    private final Map<String, List<FeatureFlagChangeListener>> listeners = new HashMap<>();

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    /** Starts the client for this user; a later call replaces the earlier client. */
    public static synchronized LDClient init(Application application, LDConfig config, LDUser user) {
        // LaunchDarkly's init returns a Future of the client rather than the client itself.
        instance = new LDClient(config, user);
        return instance;
    }

    /** The client that init started. */
    public static synchronized LDClient get() {
        // The unchecked IllegalStateException here differs from LaunchDarkly, whose get throws its
        // checked LaunchDarklyException before init.
        if (instance == null) {
            throw new IllegalStateException("LDClient.get() called before LDClient.init()");
        }
        return instance;
    }

    public synchronized Boolean boolVariation(String flagKey, Boolean fallback) {
        Object value = flags.get(flagKey);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    public synchronized void registerFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener) {
        List<FeatureFlagChangeListener> forFlag = listeners.get(flagKey);
        if (forFlag == null) {
            forFlag = new CopyOnWriteArrayList<>();
            listeners.put(flagKey, forFlag);
        }
        forFlag.add(listener);
    }

    /** Gives a flag a value, as the LaunchDarkly service would push it, and tells its listeners. */
    public void setFlag(String flagKey, Object value) {
        List<FeatureFlagChangeListener> toTell;
        synchronized (this) {
            Object old = flags.put(flagKey, value);
            if (value == null ? old == null : value.equals(old)) {
                return;
            }
            List<FeatureFlagChangeListener> forFlag = listeners.get(flagKey);
            toTell = forFlag == null ? new ArrayList<>() : new ArrayList<>(forFlag);
        }
        for (FeatureFlagChangeListener listener : toTell) {
            listener.onFeatureFlagChange(flagKey);
        }
    }
}
