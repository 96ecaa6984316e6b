/*
 * Declares a Room database whose one entry point hands out the ChatDao.
 */
package com.garnodex.chatbot.data.local;

import androidx.room.RoomDatabase;

import com.garnodex.chatbot.data.local.dao.ChatDao;

public abstract class ChatbotDatabase extends RoomDatabase {

    public abstract ChatDao getChatDao();
}
