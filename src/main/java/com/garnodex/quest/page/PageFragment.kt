/*
 * Shows one page of a book through PageViewModel: a summary bound to the table of contents, the
 * page's questions and a trailing next button. onAttach injects the factory, records the screen,
 * then loads the book and selects the page named by the navigation arguments. onCreateView
 * observes three streams on the view lifecycle: tableOfContents rebinds the summary, questions
 * rebuilds the question list, and events scroll the page or go back.
 */
package com.garnodex.quest.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.garnodex.presentation.ScreenTracker
import com.garnodex.quest.BR
import com.garnodex.quest.R
import com.garnodex.quest.databinding.FragmentPageBinding
import com.garnodex.quest.injection.QuestInjector
import javax.inject.Inject

class PageFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PageViewModel::class.java)
    }
    /**
     * Read from the arguments supplied through navigation; bookId, pageId and pageNumber are all
     * consumed in onAttach.
     */
    private val args by navArgs<PageFragmentArgs>()

    override fun onAttach(context: Context) {
        // Must run before the viewModel calls below, since the lazy delegate needs the injected
        // factory.
        QuestInjector.inject(this)
        super.onAttach(context)
        ScreenTracker.trackScreen(this, "Page")
        viewModel.load(args.bookId)
        viewModel.setPage(args.pageId, args.pageNumber)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = DataBindingUtil.inflate<FragmentPageBinding>(
            inflater,
            R.layout.fragment_page,
            container,
            false
        )

        viewModel.tableOfContents.observe(
            viewLifecycleOwner,
            Observer { item ->
                binding.pageSummary.bindItem(item)
                binding.pageSummary.bindViewModel(viewModel)
            }
        )

        viewModel.questions.observe(
            viewLifecycleOwner,
            Observer { questions ->
                binding.questionsContainer.removeAllViews()
                // Each question names its own layoutId, so different kinds inflate different rows,
                // all bound through the shared question variable.
                for (question in questions!!) {
                    val questionBinding = DataBindingUtil.inflate<ViewDataBinding>(
                        inflater,
                        question.layoutId,
                        view as ViewGroup,
                        false
                    )
                    questionBinding.setVariable(BR.question, question)
                    binding.questionsContainer.addView(questionBinding.root)
                    // Binds at once instead of on the next frame, so the row shows its content as
                    // soon as it is added.
                    questionBinding.executePendingBindings()
                }

                // Added after the loop on every update, so the next button always stays below the
                // questions; it binds to the view model like the summary.
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    R.layout.view_button_next,
                    view as ViewGroup,
                    false
                )
                viewBinding.setVariable(BR.viewModel, viewModel)
                binding.questionsContainer.addView(viewBinding.root)
                viewBinding.executePendingBindings()
            }
        )

        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                if (event is PageEvent.ScrollToTop) {
                    // Resets the scroll view to its top-left corner.
                    binding.scrollView.scrollTo(0, 0)
                } else if (event is PageEvent.Back) {
                    // Leaves the page the same way the system back button would.
                    requireActivity().onBackPressed()
                }
            }
        )

        return binding.root
    }
}
