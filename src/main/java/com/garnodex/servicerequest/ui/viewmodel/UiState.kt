package com.garnodex.servicerequest.ui.viewmodel

/** What the compose screen shows. */
sealed class UiState

/** The case or reply is stored and handed to the background job; caseId is the local case id. */
class ResultSuccess(val caseId: Long) : UiState()
