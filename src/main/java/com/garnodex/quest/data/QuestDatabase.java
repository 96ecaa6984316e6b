/*
 * Declares the Room database as an abstract class whose two abstract methods hand out the
 * questionnaire and questionnaire-response DAOs.
 */
package com.garnodex.quest.data;

import androidx.room.RoomDatabase;

import com.garnodex.quest.data.dao.QuestionnaireDao;
import com.garnodex.quest.data.dao.QuestionnaireResponseDao;

public abstract class QuestDatabase extends RoomDatabase {
    public abstract QuestionnaireDao questionnaireDao();

    public abstract QuestionnaireResponseDao questionnaireResponseDao();
}
