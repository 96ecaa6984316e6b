/*
 * Shows the add-member form and links it to AddFamilyMemberViewModel through the binding. The
 * business flag picks the title and which relation buttons are shown. On a business account only
 * authorized user is visible and it starts checked, so the type can't be missing there. The
 * activity finishes when the view model posts to added.
 */
package com.garnodex.memberships.presentation.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garnodex.memberships.BR
import com.garnodex.memberships.DependencyInjector
import com.garnodex.memberships.R
import com.garnodex.memberships.databinding.ActivityAddFamilyMemberBinding
import com.garnodex.memberships.injection.ViewModelFactory
import com.garnodex.memberships.viewmodels.family.AddFamilyMemberViewModel
import com.garnodex.presentation.bindActivity
import com.garnodex.presentation.setupActionBar

/**
 * The form for a new family member (spouse or dependent), or an authorized user on a business
 * account (extra "is_business_account"). It closes once the server has added the member.
 */
class AddFamilyMemberActivity : AppCompatActivity() {

    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: AddFamilyMemberViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddFamilyMemberViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before viewModel is first read, because its lazy getter needs
        // viewModelFactory.
        DependencyInjector.inject(this)
        super.onCreate(savedInstanceState)
        val business = intent.getBooleanExtra("is_business_account", false)
        val title = getString(if (business) R.string.memberships_add_authorized_user else R.string.memberships_add_family_member)
        val binding = bindActivity(this, R.layout.activity_add_family_member, title) as ActivityAddFamilyMemberBinding
        setupActionBar(this)
        binding.setVariable(BR.viewModel, viewModel)
        // Starts with no date, so the view model reports date of birth as missing until one is
        // picked; future dates can't be picked.
        binding.dateOfBirth.date = null
        binding.dateOfBirth.allowFutureDates = false
        binding.typeSpouse.visibility = if (business) View.GONE else View.VISIBLE
        binding.typeDependent.visibility = if (business) View.GONE else View.VISIBLE
        binding.typeAuthorizedUser.visibility = if (business) View.VISIBLE else View.GONE
        binding.typeAuthorizedUser.isChecked = business
        // The posted value is not used; any post to added closes the form.
        viewModel.added.observe(this, Observer { finish() })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
