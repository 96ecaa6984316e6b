package com.garnodex.chatbot.data.local;

import androidx.room.k_2;

import com.garnodex.chatbot.data.local.dao.ChatDao;

/**
 * Declares the chat DAO. ChatbotDatabase_Impl supplies the schema and a cached ChatDaoImpl.
 */
public abstract class ChatbotDatabase extends k_2 {

    public abstract ChatDao getChatDao();
}
