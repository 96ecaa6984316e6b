/*
 * Room database exposing one DAO for cases and one for messages.
 */
package com.garnodex.servicerequest.adapter.database;

import androidx.room.RoomDatabase;

import com.garnodex.servicerequest.data.dao.CaseDao;
import com.garnodex.servicerequest.data.dao.MessageDao;

public abstract class ServiceRequestDatabase extends RoomDatabase {

  public abstract CaseDao getCaseDao();

  public abstract MessageDao getMessageDao();
}
