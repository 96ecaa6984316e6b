/*
 * Room calls these to store a List<String> column as JSON text and to read it back. The TypeToken
 * keeps the element type, which erasure would otherwise lose.
 */
package com.garnodex.quest.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Question.options is kept as a JSON array in its TEXT column. */
public final class QuestConverters {
    private static final Gson GSON = new Gson();

    private QuestConverters() {
    }

    @TypeConverter
    public static String fromList(List<String> values) {
        return GSON.toJson(values);
    }

    @TypeConverter
    public static List<String> toList(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
