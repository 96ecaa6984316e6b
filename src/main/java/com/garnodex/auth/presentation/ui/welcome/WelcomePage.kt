/*
 * Builds the welcome pager's pages. Each WelcomePage holds a title and a body; when the pager
 * asks, it makes a WelcomePageFragment that receives them through its arguments bundle and binds
 * them onto the shared carousel card layout.
 */
package com.garnodex.auth.presentation.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.garnodex.presentation.BR
import com.garnodex.presentation.LayoutIds
import com.garnodex.presentation.components.pager.PagerItem

/** One intro page of the welcome pager. */
class WelcomePage(private val title: String, private val body: String) : PagerItem {
    override fun createFragment(): Fragment = WelcomePageFragment().apply {
        // The texts travel in the arguments rather than in constructor fields, so a fragment the
        // system recreates still finds its title and body.
        arguments = Bundle().apply {
            putString("title", title)
            putString("body", body)
        }
    }
}

/** Shows a page's title and text on the shared carousel card. */
class WelcomePageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, LayoutIds.viewCarouselCard, container, false)
        // The "title" and "body" keys must match the ones written in createFragment; a key that
        // doesn't match binds null.
        binding.setVariable(BR.title, requireArguments().getString("title"))
        binding.setVariable(BR.body, requireArguments().getString("body"))
        return binding.root
    }
}
