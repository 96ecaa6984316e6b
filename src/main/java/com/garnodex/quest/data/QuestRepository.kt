/*
 * Sits between the view models, the questionnaire API and the Room database. Network replies are
 * saved to the database, and every read comes back out of it, so offline use sees the last saved
 * copy. Drafts are responses keyed by questionnaire version, found or begun in one transaction.
 * submit turns the saved answers into a request and records the server's submission time when the
 * server keeps them.
 */
package com.garnodex.quest.data

import com.garnodex.quest.entities.Page
import com.garnodex.quest.entities.Question
import com.garnodex.quest.entities.Questionnaire
import com.garnodex.quest.entities.QuestionnaireResponses
import com.garnodex.quest.entities.SavedAnswer
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named

/** A questionnaire and the member's open response to it. */
data class Draft(val questionnaire: Questionnaire, val response: QuestionnaireResponses)

enum class SubmitResult { SENT, REJECTED, FAILED }

/**
 * Questionnaires from the server, kept in QuestDatabase, and the member's answers. Every method
 * but background and the LiveData ones blocks: the view models call them inside background.
 */
class QuestRepository @Inject constructor(
    private val api: QuestApi,
    private val db: QuestDatabase,
    @Named("io") private val io: Executor
) {
    private val questionnaires = db.questionnaireDao()
    private val responses = db.questionnaireResponseDao()

    /**
     * Runs work on the executor named io and returns at once; work must deliver its own result.
     */
    fun background(work: () -> Unit) = io.execute(work)

    fun questionnaires() = questionnaires.questionnaires()

    fun tableOfContents(draft: Draft) = questionnaires.tableOfContents(draft.questionnaire.id, draft.response.id)

    /** Fetches the list; offline, the one kept from the last time stays. */
    fun refreshQuestionnaires() {
        try {
            // A reply that is not 2xx has a null body, so nothing is saved. The transaction makes
            // the whole list reach observers at once.
            api.questionnaires().execute().body()?.let { list ->
                db.runInTransaction { list.forEach { questionnaires.saveQuestionnaire(it) } }
            }
        } catch (e: IOException) {
            // nothing new to keep
        }
    }

    /** Fetches the questionnaire's pages and questions, then its draft; offline, from what is kept. */
    fun fetchDraft(questId: String): Draft? {
        try {
            api.questionnaire(questId).execute().body()?.let {
                // saveContent is a transaction of its own, so this questionnaire's pages and
                // questions are replaced together.
                questionnaires.saveContent(it.questionnaire, it.pages, it.questions)
            }
        } catch (e: IOException) {
            // the copy kept from the last visit serves
        }
        return draft(questId)
    }

    /** The open response to the questionnaire kept under this id, begun when there is none. */
    fun draft(questId: String): Draft? {
        val questionnaire = questionnaires.questionnaire(questId) ?: return null
        return db.runInTransaction(Callable {
            // The response is looked up by versionId, so a new version of a questionnaire gets a
            // new draft. Inside the transaction, the check and the insert run as one unit.
            val response = responses.openResponse(questionnaire.versionId)
                ?: QuestionnaireResponses(UUID.randomUUID().toString(), questionnaire.versionId, null)
                    .also { responses.insertResponse(it) }
            Draft(questionnaire, response)
        })
    }

    fun pages(questId: String): List<Page> = questionnaires.pages(questId)

    fun questions(pageId: String): List<Question> = questionnaires.questions(pageId)

    fun answers(draft: Draft): List<SavedAnswer> = responses.answers(draft.response.id)

    fun saveAnswers(answers: List<SavedAnswer>) = responses.saveAnswers(answers)

    /** Sends the draft's answers; once the server keeps them, the draft is submitted. */
    fun submit(draft: Draft): SubmitResult {
        // Answers with a null value are left out: saved (q1, "yes") and (q2, null) send only
        // Answer(q1, "yes").
        val answers = answers(draft).mapNotNull { answer -> answer.value?.let { Answer(answer.questionId, it) } }
        val reply = try {
            api.submit(draft.questionnaire.id, Submission(draft.questionnaire.versionId, answers)).execute()
        } catch (e: IOException) {
            return SubmitResult.FAILED
        }
        val sent = reply.body()
        return when {
            // A body means the server kept the answers, so the draft is marked submitted with the
            // server's time. A 4xx reply such as 422 gives REJECTED; a 5xx reply or a 2xx reply
            // without a body gives FAILED.
            sent != null -> SubmitResult.SENT.also { responses.markSubmitted(draft.response.id, sent.submittedAt) }
            reply.code() in 400..499 -> SubmitResult.REJECTED
            else -> SubmitResult.FAILED
        }
    }
}
