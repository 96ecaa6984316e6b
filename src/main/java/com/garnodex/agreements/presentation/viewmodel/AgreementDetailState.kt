package com.garnodex.agreements.presentation.viewmodel

/** What the agreement detail shows: one agreement, and whether its current version is accepted. */
data class AgreementDetailState(
    val title: String,
    val description: String,
    val body: String?,
    val accepted: Boolean
)
