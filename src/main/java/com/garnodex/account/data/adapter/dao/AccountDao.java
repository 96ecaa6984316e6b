/*
 * Room queries over the plans table, a local copy of the server's plans. Observers read an ordered
 * LiveData, and writers replace the whole set.
 */
package com.garnodex.account.data.adapter.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.garnodex.account.data.model.Plan;

import java.util.List;

/** The member's plans as the server last gave them. */
@Dao
public interface AccountDao {
    @Query("SELECT * FROM plans ORDER BY since")
    LiveData<List<Plan>> getPlans();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Plan> plans);

    @Query("DELETE FROM plans")
    void deleteAll();

    /**
     * The delete and insert share one transaction, so observers never see the empty table between
     * them. A failing insert rolls the delete back.
     */
    @Transaction
    default void replaceAll(List<Plan> plans) {
        deleteAll();
        insertAll(plans);
    }
}
