/*
 * Shared by the case and message presenters, which return false when a row is missing or the send
 * fails.
 */
package com.garnodex.servicerequest.worker.presenter

/** One attempt at a background job; true when it succeeded. */
interface AttemptPresenter<Data> {
    fun attempt(data: Data): Boolean
}
