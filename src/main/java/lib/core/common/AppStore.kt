/*
 * A process-wide holder of static state: the startup configurations, a replaceable feature
 * configuration and the paywall URL. Each field is volatile, so a write on one thread is seen by
 * reads on others.
 */
package lib.core.common

import android.content.Context
import com.garnodex.auth.AuthConfiguration

/**
 * The app-wide store: the configurations the app starts with, the feature flags as they change,
 * and what dispatched actions publish.
 */
class AppStore private constructor() {
    companion object {
        @Volatile
        var featureConfiguration = FeatureConfiguration()

        @Volatile
        var authConfiguration: AuthConfiguration? = null

        @Volatile
        var coreConfiguration: CoreConfiguration? = null
            private set

        @Volatile
        var paywallUrl: String? = null
            private set

        @Suppress("UNUSED_PARAMETER")
        fun setCoreConfiguration(context: Context, configuration: CoreConfiguration) {
            coreConfiguration = configuration
        }

        fun dispatch(action: PaywallUrlAction) {
            // The only way to change paywallUrl from outside, since its setter is private.
            paywallUrl = action.url
        }
    }
}
