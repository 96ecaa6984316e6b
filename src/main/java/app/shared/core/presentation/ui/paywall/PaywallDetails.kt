package app.shared.core.presentation.ui.paywall

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** What the paywall tells a member without a membership. */
@Parcelize
data class PaywallDetails(val title: String, val message: String) : Parcelable
