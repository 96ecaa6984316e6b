/*
 * Stand-in for the LaunchDarkly Android client SDK (not served here): only the members the app calls.
 */
package com.launchdarkly.android;

/** The client's settings: the mobile key of the environment. */
public class LDConfig {
    private final String mobileKey;

    private LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static class Builder {
        private String mobileKey;

        public Builder setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
