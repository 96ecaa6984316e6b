/*
 * Carries the member's token to the consent list in a navigation Bundle under the key userToken;
 * toBundle and fromBundle must use that same key.
 */
package com.garnodex.agreements.presentation.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The consent list's arguments, as safe-args would write them; navArgs() calls fromBundle. */
data class ConsentListFragmentArgs(val userToken: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("userToken", userToken) }

    companion object {
        /**
         * A bundle without the token fails at once instead of producing arguments with a null
         * token.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConsentListFragmentArgs(
            bundle.getString("userToken") ?: throw IllegalArgumentException("Required argument \"userToken\" is missing")
        )
    }
}
