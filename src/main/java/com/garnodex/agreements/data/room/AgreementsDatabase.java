/*
 * Declares the abstract Room database that hands out the AgreementDao.
 */
package com.garnodex.agreements.data.room;

import androidx.room.RoomDatabase;

import com.garnodex.agreements.data.room.dao.AgreementDao;

public abstract class AgreementsDatabase extends RoomDatabase {
    public abstract AgreementDao getAgreementDao();
}
