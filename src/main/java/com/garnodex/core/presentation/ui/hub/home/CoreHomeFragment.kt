/*
 * Shows the home hub as a three-column grid of tiles supplied by CoreHomeViewModel. It reacts to
 * the view model's one-shot events by navigating, switching bottom-navigation tabs, opening the
 * dialer, a custom tab, an activity or a dialog. The view model is built lazily from an injected
 * factory, so injection in onAttach must run before onCreateView first reads it. onCreateView
 * subscribes to events, inflates the layout with a branded toolbar and binds the view model into
 * it. onResume reloads data and scrolls back to the top. Dialog buttons use the stateless listener
 * objects defined next to this fragment.
 */
package com.garnodex.core.presentation.ui.hub.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import androidx.browser.customtabs.CustomTabsIntent

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garnodex.core.library.BR
import com.garnodex.core.library.NavGraphDirections
import com.garnodex.core.library.R
import com.garnodex.core.library.databinding.FragmentCoreHomeBinding
import com.garnodex.memberships.presentation.ui.profile.EditProfileFragment
import com.garnodex.presentation.inflateWithToolbar
import com.garnodex.presentation.recycler.DataBindingListAdapter
import com.garnodex.presentation.setToolbarLogo
import com.garnodex.presentation.trackScreen
import com.garnodex.servicerequest.presentation.ui.documentupload.DocumentUploadActivity

import app.shared.core.inject
import app.shared.core.presentation.home.CoreHomeViewModel
import app.shared.core.presentation.home.HomeTile
import app.shared.core.presentation.ui.paywall.PaywallFragment
import app.shared.core.viewmodel.ViewModelFactory

import javax.inject.Inject

class CoreHomeFragment : Fragment() {
    /**
     * Filled by inject(this) in onAttach; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access with the injected factory and scoped to this fragment's
     * ViewModelStore, so the same instance survives configuration changes.
     */
    private val viewModel: CoreHomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CoreHomeViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only the first display, so home content is
        // reloaded each time and the scroll view is reset to the top.
        viewModel.refresh()
        requireView().findViewById<View>(R.id.homeScrollView).scrollTo(0, 0)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach and trackScreen, so viewModelFactory is set before
        // any later lifecycle step can reach viewModel.
        inject(this)
        super.onAttach(context)
        trackScreen(this, "Home")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered again on the next onCreateView.
        observeEvents()
        val bindingResult = inflateWithToolbar(
            this,
            R.layout.fragment_core_home,
            container
        )

        bindingResult.toolbar.apply {
            // The !! makes a missing logo drawable fail here with a NullPointerException.
            setToolbarLogo(this, ContextCompat.getDrawable(requireContext(), R.drawable.ic_brand_logo)!!)
        }

        bindingResult.binding.apply {
            setVariable(BR.viewModel, viewModel)
            // Setting the lifecycle owner lets LiveData expressions in the layout update on their
            // own.
            lifecycleOwner = this@CoreHomeFragment
        }

        // This cast relies on the layout passed to inflateWithToolbar above; any other layout
        // would throw ClassCastException.
        val binding = bindingResult.binding as FragmentCoreHomeBinding
        val recycler = binding.homeRecyclerView

        recycler.apply {
            // Every tile is bound with the same item layout
            val adapter = DataBindingListAdapter<HomeTile>(
                BR.item,
                viewModel
            ) { R.layout.item_home_layout }

            // Tiles are read once, when the view is created; refresh in onResume does not reset
            // the adapter's list here.
            adapter.setItems(viewModel.tiles())
            this.adapter = adapter
            // Three columns, so seven tiles lay out as rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(this.context, 3)


            // Declares that adapter changes do not resize the RecyclerView itself, so it can skip
            // full relayouts.
            setHasFixedSize(true)
        }

        return bindingResult.root
    }

    private fun observeEvents() {
        // Each event maps to exactly one UI action, and Event.None does nothing.
        viewModel.events().observe(viewLifecycleOwner, Observer {
            when (it) {
                is CoreHomeViewModel.Event.None -> {

                }
                is CoreHomeViewModel.Event.NavigateToDetail -> {
                    val action = CoreHomeFragmentDirections.actionCoreHomeFragmentToDetail()
                    findNavController().navigate(action)
                }
                is CoreHomeViewModel.Event.OpenMembershipsTab -> {
                    // The tab is switched by selecting an item on the host activity's bottom
                    // navigation; the safe calls make this a no-op if the activity or view is
                    // absent.
                    val bottomNav =
                        activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    bottomNav?.selectedItemId = R.id.navigation_memberships
                }

                is CoreHomeViewModel.Event.SnapDocument -> {
                    // Opens the same activity as UploadDocument and differs only by the is_snap
                    // extra set to true.
                    startActivity(Intent(context, DocumentUploadActivity::class.java).apply {
                        putExtra("is_snap", true)
                    })
                }
                is CoreHomeViewModel.Event.ShowForms -> {
                    FormsFragment().show(
                        requireFragmentManager(),
                        "FormsFragment"
                    )
                }
                is CoreHomeViewModel.Event.DialSupport -> {
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // places the call; the other dial events work the same way.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${getString(R.string.phone_number_support)}")))
                }
                is CoreHomeViewModel.Event.OpenRequestsTab -> {
                    val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    bottomNav?.selectedItemId = R.id.navigation_requests
                }
                is CoreHomeViewModel.Event.UploadDocument -> {
                    startActivity(
                        Intent(context, DocumentUploadActivity::class.java)
                    )
                }
                is CoreHomeViewModel.Event.NavigateToGlobalDestination -> {
                    val action = NavGraphDirections.actionGlobalDestination()
                    findNavController().navigate(action)
                }
                is CoreHomeViewModel.Event.DialMemberServices -> {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${getString(R.string.phone_number_member_services)}")))
                }
                is CoreHomeViewModel.Event.OpenWebsite -> {
                    val builder = CustomTabsIntent.Builder()
                    // Lets the custom tab's toolbar collapse while the page scrolls.
                    builder.enableUrlBarHiding()
                    val customTabsIntent = builder.build()

                    customTabsIntent.launchUrl(requireContext(), Uri.parse(getString(R.string.website_url)))
                }

                is CoreHomeViewModel.Event.ShowConfirmation -> {
                    // Only the positive button reports back, through viewModel.onConfirmed; Cancel
                    // just closes the dialog.
                    AlertDialog.Builder(requireActivity(), R.style.ConfirmationDialogTheme).apply {
                        setTitle(it.title)
                        setMessage(it.message)
                        setNegativeButton(getString(R.string.cancel), NoOpClickListener)
                        setPositiveButton(getString(R.string.confirm)) { _, _ -> viewModel.onConfirmed() }
                        show()
                    }
                }
                is CoreHomeViewModel.Event.ShowMessage -> {
                    AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).apply {
                        setTitle(it.title)
                        setMessage(it.message)
                        setPositiveButton(getString(R.string.ok), NoOpOkClickListener)
                        show()
                    }
                }
                is CoreHomeViewModel.Event.ShowDismissibleMessage -> {
                    AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).apply {
                        setTitle(it.title)
                        setMessage(it.message)
                        // Both the OK button and any other dismissal go through the shared dismiss
                        // listeners.
                        setPositiveButton(getString(R.string.ok), DismissClickListener)
                        setOnDismissListener(DismissDismissListener)
                        show()
                    }
                }

                is CoreHomeViewModel.Event.ShowError -> {

                    AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme).apply {
                        setMessage(it.message)
                        setPositiveButton(getString(R.string.ok), NoOpErrorClickListener)
                        show()
                    }
                }

                is CoreHomeViewModel.Event.ShowHomeDialog -> {
                    val dialog = HomeDialogFragment()
                    val host = requireActivity()
                    // Shown on the activity's fragment manager rather than this fragment's, so the
                    // dialog is not a child of this fragment.
                    dialog.show(host.supportFragmentManager, dialog.tag)
                }

                is CoreHomeViewModel.Event.EditProfile -> {
                    // The profile carried by the event is passed to the edit dialog.
                    EditProfileFragment
                        .newInstance(it.profile)
                        .show(requireFragmentManager(), "EditProfileFragment")
                }

                is CoreHomeViewModel.Event.ShowPaywall -> {
                    PaywallFragment
                        .newInstance(it.details)
                        .show(requireFragmentManager(), "PaywallFragment")
                }

                is CoreHomeViewModel.Event.DialAfterHours -> {
                    startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${getString(R.string.phone_number_after_hours)}")
                        )
                    )
                }
            }
        })
    }
}
