/*
 * Pairs one phone number with a single products string, both non-null.
 */
package com.garnodex.core.data.entity

data class CallProvider(val phoneNumber: String, val products: String)
