/*
 * Room DAO for the Cases table, implemented by CaseDaoImpl. The single-row reads return null when
 * no row matches, and the observe methods give LiveData that re-queries whenever Cases changes.
 * observeCases binds closed as 1 or 0 against the 1 or 0 of dateClosed IS NOT NULL, so true
 * selects the closed cases.
 */
package com.garnodex.servicerequest.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garnodex.servicerequest.domain.entity.Case;

import java.util.List;

@Dao
public interface CaseDao {
    /**
     * Returns the new row's id.
     */
    @Insert
    long insert(Case value);

    @Update
    void update(Case value);

    @Query("SELECT * FROM Cases WHERE id = ?")
    Case getCase(long id);

    /**
     * If several rows share a serviceRequestId, the first the cursor gives is returned.
     */
    @Query("SELECT * FROM Cases WHERE serviceRequestId = ?")
    Case findByServiceRequestId(String serviceRequestId);

    @Query("SELECT * FROM Cases WHERE id = ?")
    LiveData<Case> observeCase(long id);

    /** The open cases (no dateClosed) or the closed ones, latest first. */
    @Query("SELECT * FROM Cases WHERE (dateClosed IS NOT NULL) = ? ORDER BY localUpdate DESC")
    LiveData<List<Case>> observeCases(boolean closed);

    /**
     * An id with no row deletes nothing.
     */
    @Query("DELETE FROM Cases WHERE id = ?")
    void delete(long id);
}
