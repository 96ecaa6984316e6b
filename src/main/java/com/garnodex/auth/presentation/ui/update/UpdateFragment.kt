/*
 * Shows one centered message telling the member that this app version must be updated. The view is
 * built in code with no layout file, and it has nothing to tap.
 */
package com.garnodex.auth.presentation.ui.update

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnodex.auth.R

/** Where the start sends the member when the server no longer serves this app version. */
class UpdateFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            id = R.id.update_message
            gravity = Gravity.CENTER
            // setPadding takes pixels, not density-independent units.
            setPadding(48, 48, 48, 48)
            setText(R.string.auth_update_required)
        }
}
