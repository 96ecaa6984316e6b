package com.garnodex.servicerequest.data.model

/** A document the server has received: a row of the upload screen's grid. */
class DocumentItem(val id: String, val name: String, val mimeType: String, val documentType: String, val size: Long)
