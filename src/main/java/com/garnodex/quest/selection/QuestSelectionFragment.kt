/*
 * Shows the available quest types in a vertical list inside a dialog fragment and opens the chosen
 * quest through navigation. onAttach injects the factory, tracks the screen and asks the view
 * model to load options. onCreateView then inflates the layout and wires the list. Two observers
 * connect the view model to the screen: one refills the adapter with each new options list, and
 * the other turns each OpenQuestEvent into a navigation call. Injection must run before anything
 * touches viewModel, because the lazy delegate reads viewModelFactory.
 */
package com.garnodex.quest.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnodex.presentation.ScreenTracker
import com.garnodex.presentation.adapter.BoundRecyclerAdapter
import com.garnodex.quest.DrawableIds
import com.garnodex.quest.LayoutIds
import com.garnodex.quest.QuestBindingIds
import com.garnodex.quest.StringIds
import com.garnodex.quest.databinding.FragmentQuestOptionsBinding
import com.garnodex.quest.injection.QuestInjector
import javax.inject.Inject

class QuestSelectionFragment : DialogFragment() {

    /**
     * Set by QuestInjector.inject in onAttach; reading it earlier throws, since it is lateinit.
     */
    @Inject lateinit var viewModelFactory : ViewModelProvider.Factory

    /**
     * Created on first access and scoped to this fragment, so every observer and the adapter share
     * one instance.
     */
    private val viewModel : QuestSelectionViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(QuestSelectionViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again whenever this screen returns to the
        // foreground.
        requireActivity().title = getString(StringIds.questionnaireTitle)
    }

    private fun openQuest(questId: String) {
        // The quest id travels as the navigation argument of the generated action.
        val directions = QuestSelectionDirections.toQuest(questId)
        findNavController().navigate(directions)
    }

    override fun onAttach(context: Context) {
        QuestInjector.inject(this)
        super.onAttach(context)
        ScreenTracker.track(this, "Questionnaires")
        // Loading starts before any view exists; the results reach the list through the options
        // observer registered in onCreateView.
        viewModel.loadOptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.questSelection,
            container,
            false
        ) as FragmentQuestOptionsBinding

        binding.questOptionsRecycler.apply {
            // The lambda returns the same layout for every row, so all items share questTypeItem.
            adapter = BoundRecyclerAdapter<QuestTypeViewEntity>(
                QuestBindingIds.optionVariable,
                viewModel
            ) { LayoutIds.questTypeItem }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val separator = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            separator.setDrawable(resources.getDrawable(DrawableIds.divider, null))
            addItemDecoration(separator)
        }

        // Tied to the view lifecycle, so the observer is dropped with the view; each emitted list
        // replaces the adapter's items.
        viewModel.options.observe(viewLifecycleOwner, Observer<List<QuestTypeViewEntity>> {
            val adapter = binding.questOptionsRecycler.adapter as BoundRecyclerAdapter<QuestTypeViewEntity>
            adapter.setItems(it)
        })

        viewModel.events.observe(viewLifecycleOwner, object : Observer<QuestSelectionEvent> {

            override fun onChanged(event: QuestSelectionEvent?) {
                // Null and any other event type fall through with no action.
                when (event) {
                    is OpenQuestEvent -> openQuest(event.questId)
                }
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
