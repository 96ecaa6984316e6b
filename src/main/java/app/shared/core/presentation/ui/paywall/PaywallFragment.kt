/*
 * Shows the paywall dialog from the details passed in its arguments. Its join button opens either
 * the cart checkout or a web page in a custom tab, and the dialog then closes.
 */
package app.shared.core.presentation.ui.paywall

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.garnodex.core.library.BR
import com.garnodex.core.library.R
import com.garnodex.core.library.databinding.FragmentPaywallBinding
import com.garnodex.payments.presentation.CartCheckoutActivity
import lib.core.common.AppStore
import java.net.URI

/** Tells a member without a membership what one gives, and leads to becoming a member. */
class PaywallFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentPaywallBinding>(inflater, R.layout.fragment_paywall, container, false)
        // requireArguments throws when the fragment was not made through newInstance, which is
        // where the details are stored.
        binding.setVariable(BR.item, requireArguments().getParcelable<PaywallDetails>(DETAILS))
        binding.paywallJoin.setOnClickListener { becomeMember() }
        binding.paywallClose.setOnClickListener { dismiss() }
        return binding.root
    }

    /** The cart where the cart checkout flag allows it; else the become-a-member page remote config names. */
    private fun becomeMember() {
        if (AppStore.featureConfiguration.isCartCheckoutEnabled) {
            startActivity(Intent(requireContext(), CartCheckoutActivity::class.java))
        } else {
            // The paywall address is resolved against the configured base URL: a relative path
            // replaces the last segment of the base path, and a full URL stands as it is.
            val page = URI(AppStore.coreConfiguration!!.baseUrl).resolve(AppStore.paywallUrl.orEmpty())
            CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(page.toString()))
        }
        // Dismissed in both branches, after the next screen has been started.
        dismiss()
    }

    companion object {
        private const val DETAILS = "details"

        fun newInstance(details: PaywallDetails) = PaywallFragment().apply {
            arguments = Bundle().apply { putParcelable(DETAILS, details) }
        }
    }
}
