/*
 * Connects the quest screens' layouts to their data through ViewDataBinding. Each class finds its
 * views in the inflated root, keeps the variables passed to setVariable, and writes them to the
 * views in bind. QuestBinding holds the shared cycle: storing a variable, or a change in an
 * observed LiveData, sets the dirty flag and asks for a rebind, and the next executeBindings
 * clears the flag and calls bind. Click listeners are set once in init and read the variables when
 * clicked, so they use whatever was set last.
 */
package com.garnodex.quest.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.quest.BR
import com.garnodex.quest.R
import com.garnodex.quest.page.PageViewModel
import com.garnodex.quest.selection.QuestSelectionViewModel
import com.garnodex.quest.selection.QuestTypeViewEntity
import com.garnodex.quest.tableofcontents.TableOfContentsItem
import com.garnodex.quest.tableofcontents.TableOfContentsViewModel

// Hand-written stand-ins for what the data binding compiler generates for this package's layouts.

/** What every binding here shares: a dirty flag, and a new pass when an observed LiveData changes. */
abstract class QuestBinding(component: DataBindingComponent?, root: View, observed: Int = 0) :
    ViewDataBinding(component, root, observed) {
    /**
     * Starts true so hasPendingBindings reports work before the first pass.
     */
    private var dirty = true

    init {
        setRootTag(root)
        // Schedules the first pass rather than binding now. Subclass properties are initialized
        // only after this init, so an immediate bind would see them unset.
        requestRebind()
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    override fun setVariable(variableId: Int, value: Any?) = false

    /**
     * Called for a change in an observed LiveData; returning true makes ViewDataBinding schedule a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    /**
     * The flag is cleared before bind, so a change raised during bind marks the binding dirty
     * again instead of being lost.
     */
    override fun executeBindings() {
        dirty = false
        bind()
    }

    protected open fun bind() = Unit

    /** Keeps a variable's new value, for the next pass. */
    protected fun taken(keep: () -> Unit): Boolean {
        keep()
        invalidateAll()
        return true
    }
}

class ActivityQuestBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val toolbar: Toolbar = root.findViewById(R.id.quest_toolbar)
}

class QuestToolbarBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root)

class ViewErrorTextBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root)

class FragmentQuestOptionsBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    /**
     * The layout's root is the RecyclerView itself; the cast throws if it is any other view.
     */
    val questOptionsRecycler = root as RecyclerView
}

class ItemQuestOptionBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val optionTitle: TextView = root.findViewById(R.id.option_title)
    val optionDetails: TextView = root.findViewById(R.id.option_details)
    val optionPages: TextView = root.findViewById(R.id.option_pages)
    private var item: QuestTypeViewEntity? = null
    private var handler: QuestSelectionViewModel? = null

    init {
        // A click before both item and handler are set does nothing.
        root.setOnClickListener { item?.let { handler?.onOptionSelected(it) } }
    }

    override fun setVariable(variableId: Int, value: Any?) = when (variableId) {
        BR.item -> taken { item = value as QuestTypeViewEntity? }
        BR.handler -> taken { handler = value as QuestSelectionViewModel? }
        else -> false
    }

    override fun bind() {
        // With no item yet, the views keep what they showed before.
        val option = item ?: return
        optionTitle.text = option.title
        optionDetails.text = option.details
        // pagesCount picks the plural form and also fills in the number.
        optionPages.text = root.resources.getQuantityString(R.plurals.quest_pages, option.pagesCount, option.pagesCount)
    }
}

/**
 * One observed slot, id 0, holds the details LiveData that bind registers.
 */
class FragmentTableOfContentsBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root, 1) {
    val tocDetails: TextView = root.findViewById(R.id.toc_details)
    val pagesContainer: LinearLayout = root.findViewById(R.id.pages_container)
    private var viewModel: TableOfContentsViewModel? = null

    /**
     * && short-circuits, so taken runs, and true comes back, only for BR.viewModel.
     */
    override fun setVariable(variableId: Int, value: Any?) =
        variableId == BR.viewModel && taken { viewModel = value as TableOfContentsViewModel? }

    override fun bind() {
        val details = viewModel?.details
        // Registered again on every pass, so a new view model's details replace the old
        // observation and null details drop it. Once a lifecycle owner is set, a new value
        // triggers onFieldChange and another pass.
        updateLiveDataRegistration(0, details)
        tocDetails.text = details?.value
        // Hidden when there is no details LiveData, no value, or an empty one.
        tocDetails.visibility = if (details?.value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

class ItemPageSummaryBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val pageTitle: TextView = root.findViewById(R.id.page_title)
    val pageState: TextView = root.findViewById(R.id.page_state)
    private var item: TableOfContentsItem? = null
    private var viewModel: TableOfContentsViewModel? = null

    init {
        root.setOnClickListener { item?.let { viewModel?.openPage(it) } }
    }

    override fun setVariable(variableId: Int, value: Any?) = when (variableId) {
        BR.item -> taken { item = value as TableOfContentsItem? }
        BR.viewModel -> taken { viewModel = value as TableOfContentsViewModel? }
        else -> false
    }

    override fun bind() {
        val page = item ?: return
        pageTitle.text = page.title
        pageState.setText(page.state)
    }
}

class ViewSubmitToProviderBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val buttonSubmit: Button = root.findViewById(R.id.button_submit)
    private var viewModel: TableOfContentsViewModel? = null

    init {
        buttonSubmit.setOnClickListener { viewModel?.submit() }
    }

    override fun setVariable(variableId: Int, value: Any?) =
        variableId == BR.viewModel && taken { viewModel = value as TableOfContentsViewModel? }
}

class FragmentPageBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    /**
     * The nested summary binding is built on the included view. It gets its values through its own
     * bindItem and bindViewModel, since this binding takes no variables.
     */
    val pageSummary = ViewPageSummaryBinding(component, root.findViewById(R.id.page_summary))
    val scrollView: ScrollView = root.findViewById(R.id.scrollView)
    val questionsContainer: LinearLayout = root.findViewById(R.id.questionsContainer)
}

/** The head of a page: its title, its place in the questionnaire and its state. */
class ViewPageSummaryBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val summaryTitle: TextView = root.findViewById(R.id.summary_title)
    val summaryPosition: TextView = root.findViewById(R.id.summary_position)
    val summaryState: TextView = root.findViewById(R.id.summary_state)
    private var item: TableOfContentsItem? = null
    private var viewModel: PageViewModel? = null

    /**
     * Direct setters for holders of this binding; setVariable routes to the same calls.
     */
    fun bindItem(item: TableOfContentsItem?) = taken { this.item = item }

    fun bindViewModel(viewModel: PageViewModel?) = taken { this.viewModel = viewModel }

    override fun setVariable(variableId: Int, value: Any?) = when (variableId) {
        BR.item -> bindItem(value as TableOfContentsItem?)
        BR.viewModel -> bindViewModel(value as PageViewModel?)
        else -> false
    }

    override fun bind() {
        val page = item ?: return
        summaryTitle.text = page.title
        summaryState.setText(page.state)
        // The position appears only once a view model is set; until then that view keeps its
        // previous text.
        viewModel?.let { summaryPosition.text = root.context.getString(R.string.quest_page_position, it.pageNumber, it.pageCount) }
    }
}

class ViewButtonNextBinding(component: DataBindingComponent?, root: View) : QuestBinding(component, root) {
    val buttonNext: Button = root.findViewById(R.id.button_next)
    private var viewModel: PageViewModel? = null

    init {
        buttonNext.setOnClickListener { viewModel?.next() }
    }

    override fun setVariable(variableId: Int, value: Any?) =
        variableId == BR.viewModel && taken { viewModel = value as PageViewModel? }
}
