/*
 * Declares the Room database that exposes the access-token DAO.
 */
package com.garnodex.auth.local;

import androidx.room.RoomDatabase;

import com.garnodex.auth.local.dao.AccessTokenDao;

public abstract class AuthDatabase extends RoomDatabase {

    public abstract AccessTokenDao accessTokenDao();
}
