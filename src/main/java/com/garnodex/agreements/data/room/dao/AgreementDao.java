/*
 * Room queries for the stored agreements. A bulk insert replaces rows by key, a delete clears all
 * rows, and a lookup finds the first agreement still awaiting the member.
 */
package com.garnodex.agreements.data.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnodex.agreements.data.room.entity.AgreementModel;

import java.util.List;

/** The agreements last loaded from the server. */
@Dao
public interface AgreementDao {
    /**
     * REPLACE lets accept store a single updated agreement over its existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AgreementModel> agreements);

    @Query("DELETE FROM AgreementModel")
    void deleteAll();

    /** A required agreement whose current version the member has not accepted, or null. */
    @Query("SELECT * FROM AgreementModel WHERE isRequired = 1 AND (isAccepted = 0 OR respondedVersionId IS NULL OR respondedVersionId != versionId) ORDER BY title LIMIT 1")
    AgreementModel getNextPending();
}
