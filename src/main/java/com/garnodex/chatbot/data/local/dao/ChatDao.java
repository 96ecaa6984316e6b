/*
 * Declares the Room operations on the two conversation tables. Inserts return the new row id,
 * markPersisted sets one question's flag, and reads and deletes select by userId. Questions and
 * answers come back as separate lists, each sorted by createdAt, for the caller to merge.
 */
package com.garnodex.chatbot.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.garnodex.chatbot.domain.entity.TextResponse;
import com.garnodex.chatbot.domain.entity.UserRequest;

import java.util.List;

/** The member's conversation: questions and answers, oldest first. */
@Dao
public interface ChatDao {
    @Insert
    long insertRequest(UserRequest request);

    @Insert
    long insertResponse(TextResponse response);

    @Query("UPDATE UserRequest SET persisted = 1 WHERE id = :id")
    void markPersisted(long id);

    /**
     * A null userId matches no rows, because NULL = NULL is not true in SQL.
     */
    @Query("SELECT * FROM UserRequest WHERE userId = :userId ORDER BY createdAt")
    List<UserRequest> getRequests(String userId);

    @Query("SELECT * FROM TextResponse WHERE userId = :userId ORDER BY createdAt")
    List<TextResponse> getResponses(String userId);

    @Query("DELETE FROM UserRequest WHERE userId = :userId")
    void deleteRequests(String userId);

    @Query("DELETE FROM TextResponse WHERE userId = :userId")
    void deleteResponses(String userId);
}
