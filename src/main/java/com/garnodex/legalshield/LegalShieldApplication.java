/*
 * Starts the app process. It sets up a LaunchDarkly client for a user key kept across launches and
 * tagged with the build version, then configures Firebase remote config with a refresh interval
 * and defaults and fetches it. It then builds the Dagger component, injects its own fields and
 * seeds the shared AppStore with the injected feature, auth and core configurations. Last, it
 * registers one LaunchDarkly listener per feature flag. Each listener overwrites a single field of
 * the AppStore feature configuration when its flag changes, so the seed must be in place before
 * any listener fires.
 */
package com.garnodex.legalshield;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.launchdarkly.android.FeatureFlagChangeListener;
import com.launchdarkly.android.LDClient;
import com.launchdarkly.android.LDConfig;
import com.launchdarkly.android.LDUser;
import com.legalshield.MembersOnly.R;
import com.garnodex.legalshield.di.component.ApplicationComponent;
import com.garnodex.legalshield.di.component.ComponentBuilderFactory;
import com.garnodex.legalshield.di.module.ApplicationModule;

import lib.core.common.AppStore;
import lib.core.common.CoreConfiguration;
import lib.core.common.FeatureConfiguration;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LegalShieldApplication extends Application implements HasActivityInjector {

    /**
     * These injected fields stay null until component.inject runs in onCreate.
     */
    @Inject
    public com.garnodex.auth.AuthConfiguration authConfiguration;
    /**
     * Built once in onCreate and kept for getComponent.
     */
    private ApplicationComponent component;
    @Inject
    public DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    /**
     * Supplies the fallback value for each flag in the listeners, and is the configuration seeded
     * into AppStore in onCreate.
     */
    @Inject
    public FeatureConfiguration defaultFeatureConfiguration;

    @Inject
    public LDClient ldClient;

    @Inject
    public CoreConfiguration coreConfiguration;

    @Inject
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    /**
     * Each constant pairs a remote config key with its default value; toMap turns all constants
     * into the defaults map.
     */
    public enum RemoteConfigKey {
        /**
         * RemoteConfigFetchListener reads this key after a fetch; the second argument is the
         * default remote config is given for it.
         */
        SUBSCRIBE_PAYWALL("become_a_member", "paywall");

        public static final Companion Companion = new Companion(null);
        private final String key;
        private final String value;

        private RemoteConfigKey(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * A static accessor rather than an instance one; toMap uses it to read each constant's
         * default.
         */
        public static final String getValue(RemoteConfigKey remoteConfigKey) {
            return remoteConfigKey.value;
        }

        public final String getKey() {
            return this.key;
        }

        public static final class Companion {
            private Companion() {
            }

            // Default values for remote config, keyed by remote config key.
            public final Map<String, String> toMap() {
                // Builds a fresh map on each call; with the one constant it yields
                // {become_a_member=paywall}.
                HashMap hashMap = new HashMap();
                for (RemoteConfigKey remoteConfigKey : RemoteConfigKey.values()) {
                    hashMap.put(remoteConfigKey.getKey(), RemoteConfigKey.getValue(remoteConfigKey));
                }
                return hashMap;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    // Returns the stored LaunchDarkly user key, creating and storing a random one if none is set.
    private final String getOrCreateUserKey() {
        String uuid;
        // The key lives in default shared preferences, so it survives restarts and LaunchDarkly
        // sees the same user on each launch of this install.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String keyName = getString(R.string.launchdarkly_user_key_name);
        String storedKey = preferences.getString(keyName, null);
        // A null or whitespace-only stored value counts as missing and is replaced.
        if (storedKey == null || StringsKt.isBlank(storedKey)) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background while the new UUID is returned at once, so the caller
            // does not wait for the write.
            preferences.edit().putString(keyName, uuid).apply();
        } else {
            uuid = storedKey;
        }
        return uuid;
    }

    // Each listener passes the new flag value with every other argument marked by the mask to keep its current value.
    private final void registerFeatureFlagListeners() {
        this.ldClient.registerFeatureFlagListener(getString(R.string.profile_phone_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                // boolVariation falls back to the injected default for this flag when LaunchDarkly
                // has no value for it.
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isProfilePhoneNumberEnabled());
                // Each listener publishes a copy of the current FeatureConfiguration. Only its own
                // flag is passed, and every other field keeps its current value. Mask 261119 is
                // 262143 (18 bits set) minus 1024, which clears bit 10, the eleventh argument,
                // where enabled is passed.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, false, false, false, false, false, false, false, false, false, enabled, false,
                        false, false, false, false, false, false, 261119));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.activate_account_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isActivateAccountEnabled());
                // Mask 262142 is 262143 minus 1, clearing bit 0, so only the first argument,
                // enabled, replaces its field.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(enabled, false, false, false, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, false, 262142));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.activate_account_v2_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isActivateAccountV2Enabled());
                // Mask 262141 is 262143 minus 2, clearing bit 1, the second argument.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, enabled, false, false, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, false, 262141));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.sign_in_help_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isSignInHelpEnabled());
                // Mask 262139 is 262143 minus 4, clearing bit 2, the third argument.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, false, enabled, false, false, false, false, false, false, false, false, false,
                        false, false, false, false, false, false, 262139));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.home_activate_account_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isHomeActivateAccountEnabled());
                // Mask 261887 is 262143 minus 256, clearing bit 8, the ninth argument.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, false, false, false, false, false, false, false, enabled, false, false, false,
                        false, false, false, false, false, false, 261887));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.paywall_carousel_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isPaywallCarouselEnabled());
                // Mask 261631 is 262143 minus 512, clearing bit 9, the tenth argument.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, false, false, false, false, false, false, false, false, enabled, false, false,
                        false, false, false, false, false, false, 261631));
            }
        });
        this.ldClient.registerFeatureFlagListener(getString(R.string.cart_checkout_feature_key), new FeatureFlagChangeListener() {
            @Override
            public final void onFeatureFlagChange(String flagKey) {
                AppStore.Companion appStore = AppStore.Companion;
                boolean enabled = LegalShieldApplication.this.getLdClient().boolVariation(flagKey, LegalShieldApplication.this.getDefaultFeatureConfiguration().isCartCheckoutEnabled());
                // Mask 196607 is 262143 minus 65536, clearing bit 16, the seventeenth argument.
                appStore.setFeatureConfiguration(appStore.getFeatureConfiguration().copy(false, false, false, false, false, false, false, false, false, false, false, false, false,
                        false, false, false, enabled, false, 196607));
            }
        });
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Dagger's Android injection asks the application for this injector when an activity
        // injects itself.
        return this.dispatchingActivityInjector;
    }

    /**
     * The flag listeners read this for the fallback value of each flag.
     */
    public final FeatureConfiguration getDefaultFeatureConfiguration() {
        return this.defaultFeatureConfiguration;
    }

    // The object graph, for the injectors.
    public final ApplicationComponent getComponent() {
        return this.component;
    }

    public final LDClient getLdClient() {
        return this.ldClient;
    }

    private final String getVersionName() {
        try {
            Context applicationContext = getApplicationContext();
            // Looks up this app's own package with no extra flags, only to read its version name.
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow throws the checked exception itself; the throw here only tells the
            // compiler the method cannot fall through without returning.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LaunchDarkly starts before injection with a mobile key from resources. The ldClient
        // field used later is filled by component.inject, not by this call.
        LDConfig.Builder builder = new LDConfig.Builder();
        builder.setMobileKey(getString(R.string.launchdarkly_key));
        LDClient.init(this, builder.build(), new LDUser.Builder(getOrCreateUserKey()).custom(getString(R.string.launchdarkly_build_version_key_name), getVersionName()).build());
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);

        final class RemoteConfigSettingsInitializer implements Function1<FirebaseRemoteConfigSettings.Builder, Unit> {
            @Override
            public Unit invoke(FirebaseRemoteConfigSettings.Builder settings) {
                // The minimum interval comes from an integer resource, in seconds.
                settings.setMinimumFetchIntervalInSeconds(LegalShieldApplication.this.getResources().getInteger(R.integer.remote_config_refresh_interval));
                return Unit.INSTANCE;
            }
        }

        remoteConfig.setConfigSettingsAsync(RemoteConfigKt.remoteConfigSettings(new RemoteConfigSettingsInitializer()));
        // The double cast through a raw Map lets the String-valued defaults pass where a Map of
        // String to Object is expected.
        remoteConfig.setDefaultsAsync((Map<String, Object>) (Map) RemoteConfigKey.Companion.toMap());
        // When the fetch succeeds, the listener publishes the paywall URL to AppStore.
        remoteConfig.fetchAndActivate().addOnSuccessListener(new RemoteConfigFetchListener<>(remoteConfig));
        ComponentBuilderFactory.Builder componentBuilder = ComponentBuilderFactory.builder();
        componentBuilder.applicationModule(new ApplicationModule(this));
        ApplicationComponent component = componentBuilder.build();
        // Stored before injection so getComponent returns it from here on.
        this.component = component;
        // Fills every @Inject field of this class. The AppStore calls and listener registration
        // below read those fields, so they must follow it.
        component.inject(this);
        AppStore.Companion appStore = AppStore.Companion;
        // Seeding comes before the listeners because each listener copies the configuration
        // AppStore already holds.
        appStore.setFeatureConfiguration(this.defaultFeatureConfiguration);
        appStore.setAuthConfiguration(this.authConfiguration);
        appStore.setCoreConfiguration(this, this.coreConfiguration);
        // Needs ldClient and defaultFeatureConfiguration from injection.
        registerFeatureFlagListeners();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type inference makes T a RuntimeException at the call site, and erasure turns the cast
        // into a no-op, so the checked exception leaves unchanged and unwrapped.
        throw (T) thrown;
    }
}
