/*
 * Holds 18 boolean feature flags in an array, seven of which have getters at the indices below.
 * The 20-argument constructor and copy follow Kotlin's default-argument calling shape: a given
 * flag counts only when its bit in mask is clear. The no-argument constructor sets every mask bit,
 * so every flag stays false.
 */
package lib.core.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Which features are on. Java calls the constructor that Kotlin generates for default arguments,
 * so this class is Java: 18 flags, then a mask whose set bits mark the flags left at their
 * defaults, then the marker.
 */
public final class FeatureConfiguration {
    /**
     * Bit i of the mask belongs to flag i, so the 18 flags use bits 0 to 17.
     */
    private static final int FLAG_COUNT = 18;
    private static final int ACTIVATE_ACCOUNT = 0;
    private static final int ACTIVATE_ACCOUNT_V2 = 1;
    private static final int SIGN_IN_HELP = 2;
    private static final int HOME_ACTIVATE_ACCOUNT = 8;
    private static final int PAYWALL_CAROUSEL = 9;
    private static final int PROFILE_PHONE_NUMBER = 10;
    private static final int CART_CHECKOUT = 16;

    // Every feature is off until its flag turns it on.
    private final boolean[] flags = new boolean[FLAG_COUNT];

    public FeatureConfiguration() {
        // (1 << 18) - 1 is 262143, which has bits 0 to 17 all set, so every given value is
        // ignored.
        this(false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, (1 << FLAG_COUNT) - 1, null);
    }

    public FeatureConfiguration(boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5,
                                boolean f6, boolean f7, boolean f8, boolean f9, boolean f10, boolean f11,
                                boolean f12, boolean f13, boolean f14, boolean f15, boolean f16, boolean f17,
                                int mask, DefaultConstructorMarker marker) {
        // The marker is never read; only the flags and the mask decide the result.
        boolean[] given = {f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16, f17};
        for (int i = 0; i < FLAG_COUNT; i++) {
            // For example, 262143 with bit 9 cleared is 261631. With that mask only f9 is taken,
            // so isPaywallCarouselEnabled returns f9 and the other flags stay false.
            if ((mask & (1 << i)) == 0) {
                flags[i] = given[i];
            }
        }
    }

    /** A copy in which the flags that the mask leaves clear take the given values; the others keep this one's. */
    public FeatureConfiguration copy(boolean f0, boolean f1, boolean f2, boolean f3, boolean f4, boolean f5,
                                     boolean f6, boolean f7, boolean f8, boolean f9, boolean f10, boolean f11,
                                     boolean f12, boolean f13, boolean f14, boolean f15, boolean f16, boolean f17, int mask) {
        FeatureConfiguration copy = new FeatureConfiguration(f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11,
                f12, f13, f14, f15, f16, f17, mask, null);
        for (int i = 0; i < FLAG_COUNT; i++) {
            if ((mask & (1 << i)) != 0) {
                // With mask 262143 the copy equals this one. With bit 16 cleared (mask 196607),
                // only the cart checkout flag takes f16.
                copy.flags[i] = flags[i];
            }
        }
        return copy;
    }

    public boolean isActivateAccountEnabled() {
        return flags[ACTIVATE_ACCOUNT];
    }

    public boolean isActivateAccountV2Enabled() {
        return flags[ACTIVATE_ACCOUNT_V2];
    }

    public boolean isSignInHelpEnabled() {
        return flags[SIGN_IN_HELP];
    }

    public boolean isHomeActivateAccountEnabled() {
        return flags[HOME_ACTIVATE_ACCOUNT];
    }

    public boolean isPaywallCarouselEnabled() {
        return flags[PAYWALL_CAROUSEL];
    }

    public boolean isProfilePhoneNumberEnabled() {
        return flags[PROFILE_PHONE_NUMBER];
    }

    public boolean isCartCheckoutEnabled() {
        return flags[CART_CHECKOUT];
    }

    @Override
    public String toString() {
        // Lists only the seven flags that have getters.
        return "FeatureConfiguration(activateAccount=" + isActivateAccountEnabled()
                + ", activateAccountV2=" + isActivateAccountV2Enabled()
                + ", signInHelp=" + isSignInHelpEnabled()
                + ", homeActivateAccount=" + isHomeActivateAccountEnabled()
                + ", paywallCarousel=" + isPaywallCarouselEnabled()
                + ", profilePhoneNumber=" + isProfilePhoneNumberEnabled()
                + ", cartCheckout=" + isCartCheckoutEnabled() + ")";
    }
}
