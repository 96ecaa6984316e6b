/*
 * Declares the Room queries for responses and their saved answers, with the same SQL that
 * QuestionnaireResponseDao_Impl runs. A response is open while submittedAt is NULL, and
 * markSubmitted closes it by setting a time.
 */
package com.garnodex.quest.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnodex.quest.entities.QuestionnaireResponses;
import com.garnodex.quest.entities.SavedAnswer;

import java.util.List;

/** The member's responses and their answers. */
@Dao
public interface QuestionnaireResponseDao {
    @Query("SELECT * FROM QuestionnaireResponses WHERE versionId = :versionId AND submittedAt IS NULL LIMIT 1")
    QuestionnaireResponses openResponse(String versionId);

    @Insert
    void insertResponse(QuestionnaireResponses response);

    @Query("UPDATE QuestionnaireResponses SET submittedAt = :submittedAt WHERE id = :id")
    void markSubmitted(String id, long submittedAt);

    @Query("SELECT * FROM SavedAnswer WHERE responseId = :responseId")
    List<SavedAnswer> answers(String responseId);

    /**
     * REPLACE overwrites an answer whose key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAnswers(List<SavedAnswer> answers);
}
