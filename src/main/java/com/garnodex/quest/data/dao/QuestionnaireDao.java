/*
 * Room DAO for questionnaires, pages and questions. Reads return plain rows, or LiveData that Room
 * runs again when the tables change. Writes are combined in the two default methods, which Room
 * runs as transactions, so a partly saved questionnaire is never seen. tableOfContents counts, for
 * each page, the non-null saved answers and the required questions that have none. Worked: a page
 * with two required questions, one of them answered, gives answered 1 and missing 1.
 */
package com.garnodex.quest.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.garnodex.quest.entities.Page;
import com.garnodex.quest.entities.Question;
import com.garnodex.quest.entities.Questionnaire;
import com.garnodex.quest.tableofcontents.TableOfContentsItem;

import java.util.List;

/** The questionnaires the server offers, with their pages and questions. */
@Dao
public interface QuestionnaireDao {
    @Query("SELECT * FROM Questionnaire WHERE launched = 1 ORDER BY title")
    LiveData<List<Questionnaire>> questionnaires();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Questionnaire WHERE id = :id")
    Questionnaire questionnaire(String id);

    @Query("SELECT * FROM Page WHERE questId = :questId ORDER BY position")
    List<Page> pages(String questId);

    @Query("SELECT * FROM Question WHERE pageId = :pageId ORDER BY position")
    List<Question> questions(String pageId);

    /** Each page of a questionnaire with how many of its answers the response holds and how many required ones it lacks. */
    @Query("SELECT p.id AS pageId, p.title AS title, p.position AS position,"
            + " (SELECT COUNT(*) FROM SavedAnswer a JOIN Question q ON q.id = a.questionId"
            + " WHERE q.pageId = p.id AND a.responseId = :responseId AND a.value IS NOT NULL) AS answered,"
            + " (SELECT COUNT(*) FROM Question q WHERE q.pageId = p.id AND q.required = 1 AND q.id NOT IN"
            + " (SELECT questionId FROM SavedAnswer WHERE responseId = :responseId AND value IS NOT NULL)) AS missing"
            + " FROM Page p WHERE p.questId = :questId ORDER BY p.position")
    LiveData<List<TableOfContentsItem>> tableOfContents(String questId, String responseId);

    // A new version of a questionnaire replaces the old one, and the drafts made for it go too.
    @Query("DELETE FROM Questionnaire WHERE id = :id AND versionId != :versionId")
    void deleteOtherVersion(String id, String versionId);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertQuestionnaire(Questionnaire questionnaire);

    // Not INSERT OR REPLACE: replacing the row would cascade to its pages, responses and answers.
    @Update
    void updateQuestionnaire(Questionnaire questionnaire);

    @Query("DELETE FROM Page WHERE questId = :questId")
    void deletePages(String questId);

    @Insert
    void insertPages(List<Page> pages);

    @Insert
    void insertQuestions(List<Question> questions);

    @Transaction
    default void saveQuestionnaire(Questionnaire questionnaire) {
        // Worked: with (A, v1) kept and (A, v2) sent, v1 is deleted, v2 is inserted and the update
        // writes the same values. With (A, v1) sent again, nothing is deleted, the insert
        // conflicts and is ignored, and the update refreshes the kept row.
        deleteOtherVersion(questionnaire.getId(), questionnaire.getVersionId());
        insertQuestionnaire(questionnaire);
        updateQuestionnaire(questionnaire);
    }

    /** The questionnaire as the server sent it: its pages and questions replace the ones kept. */
    @Transaction
    default void saveContent(Questionnaire questionnaire, List<Page> pages, List<Question> questions) {
        saveQuestionnaire(questionnaire);
        // Pages are cleared first, so pages the server dropped do not stay. A conflicting page or
        // question aborts, and the transaction rolls back every step.
        deletePages(questionnaire.getId());
        insertPages(pages);
        insertQuestions(questions);
    }
}
