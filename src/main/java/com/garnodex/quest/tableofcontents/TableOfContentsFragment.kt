/*
 * Shows the pages of one quest, named by the questId navigation argument, as a table of contents
 * with a submit row, and reacts to busy, navigation and progress events. onAttach injects, builds
 * the progress overlay and the success dialog, and starts loading pages. onCreateView binds the
 * layout to the view model and registers observers. The pages observer rebuilds the row list, and
 * the navigation observer opens a page or offers a retry snackbar. The progress observer drives
 * the overlay, the success dialog and the error snackbar. A PageState fragment is added to or
 * removed from the container as the busy flag changes.
 */
package com.garnodex.quest.tableofcontents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.garnodex.presentation.ScreenTracker
import com.garnodex.presentation.components.ProgressOverlay
import com.garnodex.presentation.components.ProgressView
import com.garnodex.quest.LayoutIds
import com.garnodex.quest.QuestBindingIds
import com.garnodex.quest.QuestViewIds
import com.garnodex.quest.StringIds
import com.garnodex.quest.page.PageState
import com.garnodex.quest.databinding.FragmentTableOfContentsBinding
import com.garnodex.quest.injection.QuestInjector
import com.garnodex.quest.views.MessageDialog
import javax.inject.Inject

class TableOfContentsFragment : Fragment() {

    @Inject lateinit var viewModelFactory : ViewModelProvider.Factory

    /**
     * Reassigned each time the pages observer rebuilds the list; the progress-error snackbar
     * anchors to its root, so that observer must have run first.
     */
    private lateinit var submitBinding : ViewDataBinding

    /**
     * Built in onAttach because it needs the activity.
     */
    private lateinit var progressView: ProgressView

    /**
     * Built once per attach, so repeated hide events reuse one dialog.
     */
    private lateinit var successDialog: DialogFragment

    /**
     * Lives in the companion, so one flag is shared by every instance; it decides whether the busy
     * observer is registered.
     */
    companion object { private var observeBusy = true }

    private val viewModel : TableOfContentsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TableOfContentsViewModel::class.java)
    }

    /**
     * A single instance per fragment, added and removed as one fragment as the busy state changes.
     */
    private val pageState: PageState by lazy { PageState() }

    /**
     * Supplies questId for the initial load, the retry action and page navigation.
     */
    private val navArgs : TableOfContentsArgs by navArgs()

    override fun onAttach(context: Context) {
        QuestInjector.inject(this)
        super.onAttach(context)
        ScreenTracker.track(this, "Questionnaire")
        progressView = ProgressOverlay(requireActivity())
        successDialog = MessageDialog.create(
            getString(StringIds.submitSuccessBody),
            getString(StringIds.submitSuccessButton),
            true
        )
        // Pages load before the view exists and reach the screen through the pages observer.
        viewModel.loadPages(navArgs.questId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {

        // Registered before the layout is inflated, using the view lifecycle owner, so it ends
        // with the view.
        if (observeBusy) {
            viewModel.isBusy.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(isBusy: Boolean) {
                    if (isBusy) {
                        // PageState is placed into the same container that hosts this fragment;
                        // with a null container nothing is added.
                        showPageFragment(container?.id)
                    } else {
                        removePageFragment()
                    }
                }
            })
        }

        val binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.tableOfContents,
            container,
            false
        ) as FragmentTableOfContentsBinding

        // The binding's LiveData expressions follow the view lifecycle, so a destroyed view is
        // let go.
        binding.setLifecycleOwner(viewLifecycleOwner)

        binding.setVariable(QuestBindingIds.pageViewModelVariable, viewModel)

        // Forces the bindings to evaluate now rather than on the next frame, so the first draw
        // already shows view-model values.
        binding.executePendingBindings()

        viewModel.title.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(title : String?) {
                requireActivity().title = title
            }
        })

        // Each emission rebuilds the whole list. For example, three pages leave the container with
        // three item rows and one submit row, four children in all.
        viewModel.pages.observe(viewLifecycleOwner, object : Observer<List<TableOfContentsItem>> {
            override fun onChanged(pages : List<TableOfContentsItem>?) {

                // Remove any existing items.
                requireView().findViewById<LinearLayout>(QuestViewIds.pagesContainer)
                    .removeAllViewsInLayout()

                // The list must be non-null, since the !! operator throws on null.
                pages!!.forEach { tableOfContentsItem ->
                    val itemBinding = DataBindingUtil
                        .inflate<ViewDataBinding>(
                            inflater,
                            LayoutIds.tocItem,
                            view as ViewGroup,
                            false
                        )
                    itemBinding.setLifecycleOwner(viewLifecycleOwner)
                    itemBinding.setVariable(QuestBindingIds.itemVariable, tableOfContentsItem)
                    // Every row gets its own item plus the shared view model.
                    itemBinding.setVariable(QuestBindingIds.itemViewModelVariable, viewModel)
                    requireView().findViewById<LinearLayout>(QuestViewIds.pagesContainer)
                        .addView(itemBinding.root)
                    itemBinding.executePendingBindings()
                }

                // This local shadows the field until the assignment at the end of the observer.
                val submitBinding = DataBindingUtil
                    .inflate<ViewDataBinding>(
                        inflater,
                        LayoutIds.submit,
                        view as ViewGroup,
                        false
                    )

                submitBinding.setLifecycleOwner(viewLifecycleOwner)

                submitBinding.setVariable(
                    QuestBindingIds.submitViewModelVariable,
                    viewModel
                )

                requireView().findViewById<LinearLayout>(QuestViewIds.pagesContainer)
                    .addView(submitBinding.root)

                submitBinding.executePendingBindings()

                // The field now points at the newest submit row, which the progress-error snackbar
                // uses.
                this@TableOfContentsFragment.submitBinding = submitBinding
            }
        })

        viewModel.events.observe(viewLifecycleOwner, object : Observer<NavigationEvent> {

            override fun onChanged(event : NavigationEvent?) {

                // Null and other event types are ignored.
                when (event) {
                    is OpenPageEvent -> navigateToPage(event.pageId)
                    is SubmitFailedEvent -> {
                        // Show a retry snackbar.
                        val snack = Snackbar.make(
                            binding.root,
                            getString(StringIds.submitFailedMessage),
                            Snackbar.LENGTH_INDEFINITE
                        )
                        // Retry calls loadPages again with the same quest id.
                        snack.setAction(
                            getString(StringIds.retryLabel),
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    viewModel.loadPages(navArgs.questId)
                                }
                            }
                        )
                        snack.show()
                    }
                }
            }
        })

        viewModel.progressEvents.observe(viewLifecycleOwner, object : Observer<ProgressEvent> {

            override fun onChanged(event : ProgressEvent?) {

                when (event) {
                    is ShowProgressEvent -> progressView.show(
                        ProgressView.Style.DARKEN_BG
                    )
                    is HideProgressEvent -> {
                        progressView.hide()

                        // Show the success dialog unless it is already added
                        if (!successDialog.isAdded) {
                            // The dialog is shown with an empty tag.
                            successDialog.show(requireFragmentManager(), "")
                        }
                    }
                    is ProgressErrorEvent -> {
                        progressView.hide()
                        // Anchored to the submit row, which must already exist from a pages
                        // emission.
                        Snackbar.make(
                            submitBinding.root,
                            getString(StringIds.submitErrorMessage),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })

        return binding.root
    }

    private fun removePageFragment() {
        // Uses the activity's fragment manager, matching showPageFragment, so it removes the same
        // PageState that was added; commit runs asynchronously.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.remove(pageState)
        transaction.commit()
    }

    private fun showPageFragment(viewId : Int?) {
        // With a null container id no transaction is made.
        if (viewId != null) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.add(viewId, pageState)
            transaction.commit()
        }
    }

    private fun navigateToPage(pageId: String) {

        // Passes every page id in list order. With pages a, b and c and a tap on b, pageId is b
        // and the array is [a, b, c]. viewModel.pages must hold a value, which is true once the
        // list has been shown.
        val directions = TableOfContentsDirections.toPage(
            navArgs.questId,
            pageId,
            viewModel.pages.value!!.map { it.pageId }.toTypedArray()
        )

        findNavController().navigate(directions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
