/*
 * Turns a failed Retrofit response into display text. It uses the error body's JSON message field
 * when there is one, otherwise the code and reason, for example "404 Not Found".
 */
package com.garnodex.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** The message of a failed server answer ({"message": ...}), else its HTTP status line. */
public final class ServerMessage {
    private ServerMessage() {
    }

    public static String of(Response<?> response) {
        // A missing body, non-JSON text, a non-object root or a null message throws inside the try
        // and falls through to the status line.
        try (ResponseBody body = response.errorBody()) {
            JsonElement message = JsonParser.parseString(body.string()).getAsJsonObject().get("message");
            if (message != null) {
                return message.getAsString();
            }
        } catch (IOException | RuntimeException unreadable) {
            // not the server's JSON: the status line below says what happened
        }
        return response.code() + " " + response.message();
    }
}
