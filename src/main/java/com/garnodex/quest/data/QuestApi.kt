/*
 * Declares the questionnaire endpoints for Retrofit, which builds the implementation. Each method
 * returns a Call, which QuestRepository runs with the blocking execute(). QuestionnaireContent
 * bundles a questionnaire with its pages and questions in one reply. Submission carries the
 * version answered and each answer as text.
 */
package com.garnodex.quest.data

import com.garnodex.quest.entities.Page
import com.garnodex.quest.entities.Question
import com.garnodex.quest.entities.Questionnaire
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's questionnaires, for the signed-in member. */
interface QuestApi {
    @GET("questionnaires")
    fun questionnaires(): Call<List<Questionnaire>>

    @GET("questionnaires/{id}")
    fun questionnaire(@Path("id") id: String): Call<QuestionnaireContent>

    @POST("questionnaires/{id}/responses")
    fun submit(@Path("id") id: String, @Body submission: Submission): Call<Submitted>
}

data class QuestionnaireContent(val questionnaire: Questionnaire, val pages: List<Page>, val questions: List<Question>)

data class Submission(val versionId: String, val answers: List<Answer>)

data class Answer(val questionId: String, val value: String)

data class Submitted(val id: String, val submittedAt: Long)
