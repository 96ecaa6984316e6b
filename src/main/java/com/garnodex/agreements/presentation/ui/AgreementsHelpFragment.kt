/*
 * Inflates the static help layout and does nothing more; it uses no view model and no binding.
 */
package com.garnodex.agreements.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garnodex.agreements.R

/** Explains what accepting the agreements means; back returns to the agreement. */
class AgreementsHelpFragment : Fragment() {
    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_agreements_help, container, false)
}
