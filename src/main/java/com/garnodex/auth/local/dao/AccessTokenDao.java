/*
 * Room access to the AccessToken table: insert replaces any conflicting row, getToken returns one
 * row or null when the table is empty, and deleteAll empties the table.
 */
package com.garnodex.auth.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garnodex.auth.domain.entity.AccessToken;

/** The stored sign-in token; the table holds the one of the member who signed in last. */
@Dao
public interface AccessTokenDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AccessToken token);

    @Query("SELECT * FROM AccessToken LIMIT 1")
    AccessToken getToken();

    @Query("DELETE FROM AccessToken")
    void deleteAll();
}
