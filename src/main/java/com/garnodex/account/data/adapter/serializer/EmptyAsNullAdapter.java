/*
 * Implements a Gson JsonDeserializer that turns a zero-length JSON string into null and hands
 * every other element back to Gson for normal deserialization.
 */
package com.garnodex.account.data.adapter.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

// Deserializes an empty JSON string as null
public final class EmptyAsNullAdapter<T> implements JsonDeserializer<T> {

    private EmptyAsNullAdapter() {
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (jsonElement.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
            // Only a true zero-length string matches; " " has length 1 and passes through, and
            // numbers or booleans fail isString.
            if (jsonPrimitive.isString() && jsonPrimitive.getAsString().length() == 0) {
                return null;
            }
        }
        // Delegates with the same target type, so non-empty values decode as usual.
        return context.deserialize(jsonElement, type);
    }
}
