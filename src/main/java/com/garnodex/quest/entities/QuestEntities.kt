/*
 * Plain value types for questionnaire data, linked by id fields: a Page points at its
 * questionnaire through questId, and a Question points at its page through pageId. Requirement
 * rows name questions through requiredQuestionId and boundQuestionId. SavedAnswer rows belong to a
 * QuestionnaireResponses through responseId and to a question through questionId, and they carry
 * the version they were given for. Being data classes, they compare, hash and copy by all their
 * fields. SavedAnswer keeps its times as Long, while Requirement keeps them as String.
 */
package com.garnodex.quest.entities

// The six tables of QuestDatabase, column for column as its CREATE TABLE statements give them.
// The server sends the first three in the same shape.

data class Questionnaire(
    val id: String,
    val versionId: String,
    val title: String,
    val details: String?,
    val pagesCount: Int,
    val launched: Boolean,
    val iconUrl: String?
)

data class Page(
    val id: String,
    val title: String,
    val iconUrl: String?,
    val position: Int,
    val questId: String
)

/** type is one of checkbox, date, drop_down, long_text, short_text, radio; validation a pattern. */
data class Question(
    val id: String,
    val pageId: String,
    val type: String,
    val title: String,
    val position: Int,
    val required: Boolean,
    val options: List<String>,
    val validation: String?,
    val help: String?
)

data class Requirement(
    val id: String,
    val constrainableId: String,
    val constrainableType: String,
    val requiredQuestionId: String,
    val requiredQuestionAnswer: String,
    val createdAt: String,
    val updatedAt: String,
    val boundQuestionId: String
)

/** One answer of a response; a checkbox answer is a JSON array of the options ticked. */
data class SavedAnswer(
    val id: String,
    val responseId: String,
    val questionId: String,
    val value: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val boundQuestionnaireVersionId: String
)

/** A member's response to one version of a questionnaire; submittedAt stays null while it is a draft. */
data class QuestionnaireResponses(
    val id: String,
    val versionId: String,
    val submittedAt: Long?
)
