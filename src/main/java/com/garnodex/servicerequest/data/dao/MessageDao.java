/*
 * Declares the message reads and writes against the Message table: insert and update of a whole
 * entity, single lookups by local id or by remoteId, and a live list of one case's messages.
 */
package com.garnodex.servicerequest.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garnodex.servicerequest.domain.entity.Message;

import java.util.List;

@Dao
public interface MessageDao {
    @Insert
    long insert(Message value);

    @Update
    void update(Message value);

    @Query("SELECT * FROM Message WHERE id = ?")
    Message getMessage(long id);

    @Query("SELECT * FROM Message WHERE remoteId = ?")
    Message findByRemoteId(String remoteId);

    /**
     * Ascending localUpdate, with id breaking ties so messages with equal times keep a stable
     * order.
     */
    @Query("SELECT * FROM Message WHERE caseId = ? ORDER BY localUpdate, id")
    LiveData<List<Message>> observeMessages(long caseId);
}
