package com.garnodex.servicerequest.model.job

/** A new case to send: the local case and its first message. Sent to SubmitCaseWorker as JSON. */
class SubmitCaseRequest(val caseId: Long, val messageId: Long)

/** A reply to send: the local case and the message. Sent to SendMessageWorker as JSON. */
class SendMessageRequest(val caseId: Long, val messageId: Long)
