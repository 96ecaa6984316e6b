/*
 * Shows one stored case: reads the case id from the launching intent, asks the view model to load
 * it, and binds the view model into the layout. Item lists from the view model's items stream
 * reach the recycler adapter through a private observer. One-off values from its events stream
 * either open the compose screen with the same case id or raise a delete confirmation dialog.
 * Injection must run before the lazy view model is first read.
 */
package com.garnodex.servicerequest.presentation.ui.casedetails

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.presentation.adapter.BoundRecyclerAdapter
import com.garnodex.servicerequest.BR
import com.garnodex.servicerequest.R
import com.garnodex.servicerequest.common.android.Injector
import com.garnodex.servicerequest.databinding.ActivityCaseDetailsBinding
import com.garnodex.servicerequest.di.ViewModelFactory
import com.garnodex.servicerequest.presentation.ui.compose.ComposeActivity
import com.garnodex.servicerequest.viewmodel.casedetails.CaseDetailsViewModel
import com.garnodex.servicerequest.viewmodel.casedetails.NavigateToCompose
import com.garnodex.servicerequest.viewmodel.casedetails.ShowConfirmDialog

class CaseDetailsActivity: AppCompatActivity() {
    /**
     * Set by Injector.inject at the start of onCreate; reading viewModel before that fails because
     * this lateinit field is still unset.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built on first access, which happens in onCreate after injection, so the factory is already
     * present.
     */
    private val viewModel: CaseDetailsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CaseDetailsViewModel::class.java)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation just finishes this activity instead of going to a declared parent screen.
        finish()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        super.onCreate(savedInstanceState)
        // A missing extra yields -1, which is passed to loadCase unchanged.
        val caseId = intent.getLongExtra("key_local_case_id", -1L)
        viewModel.loadCase(caseId)

        val binding = DataBindingUtil.setContentView<ActivityCaseDetailsBinding>(this, R.layout.activity_case_details)
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, viewModel)

        with(binding.detailsRecyclerView) {
            // The view model doubles as the adapter's event listener, so adapter callbacks go
            // straight back to it.
            val eventListener = viewModel
            adapter = BoundRecyclerAdapter<CaseItemViewEntity>(BR.item, eventListener) { item ->
                item.id()
            }
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        viewModel.items.observe(this, CaseItemsObserver(binding))
        setupToolbar()

        // The first child of the confirm container closes the screen the same way the toolbar up
        // button does.
        binding.confirmContainer.getChildAt(0).setOnClickListener {
            onSupportNavigateUp()
        }

        viewModel.events.observe(this, Observer {
                event ->
            when(event) {
                NavigateToCompose -> {
                    // Reads the extra again instead of reusing caseId, so a missing extra forwards
                    // -1 here as well.
                    startActivity(
                        Intent(this, ComposeActivity::class.java)
                            .putExtra("key_local_case_id", intent.getLongExtra("key_local_case_id", -1L)))
                }
                ShowConfirmDialog -> {
                    showConfirmDialog()
                }
            }
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.also { bar ->
            bar.setTitle(R.string.title)
            bar.setHomeAsUpIndicator(R.drawable.ic_home_up)
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setDisplayShowHomeEnabled(true)
            bar.setDisplayShowTitleEnabled(true)
        }
    }

    private fun showConfirmDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.dialogTitle)
        builder.setMessage(R.string.dialogMessage)
        // Only the positive button deletes the case; the negative button just dismisses the
        // dialog.
        builder.setPositiveButton(R.string.dialog_positive) { _, _ -> viewModel.deleteCase() }
        builder.setNegativeButton(R.string.dialog_negative) { _, _ -> }
        builder.show()
    }

    private class CaseItemsObserver(private val binding: ActivityCaseDetailsBinding): Observer<List<CaseItemViewEntity>> {
        override fun onChanged(list: List<CaseItemViewEntity>) {
            // Casts to the adapter installed in onCreate, and each new list emission is handed to
            // setItems.
            with(binding.detailsRecyclerView.adapter as BoundRecyclerAdapter<CaseItemViewEntity>) {
                setItems(list)
            }
        }
    }

}
