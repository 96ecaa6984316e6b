/*
 * Declares the abstract Room database whose single accessor supplies the AccountDao.
 */
package com.garnodex.account.data.adapter;

import androidx.room.RoomDatabase;

import com.garnodex.account.data.adapter.dao.AccountDao;

public abstract class AccountsDatabase extends RoomDatabase {
    public abstract AccountDao getAccountDao();
}
