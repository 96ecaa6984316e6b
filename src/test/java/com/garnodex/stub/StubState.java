/*
 * Returns a key of the server's state as the live JsonArray itself, not a copy, so later reads see
 * new entries; a missing key gives null.
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;

/** Lets tests look at what the server stand-in holds. */
public final class StubState {
    private StubState() {
    }

    public static JsonArray array(StubServer server, String key) {
        return server.state.getAsJsonArray(key);
    }
}
