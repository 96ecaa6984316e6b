/*
 * Part of the server stand-in (see StubServer): the signed-in member's user record.
 */
package com.garnodex.stub;

import com.google.gson.JsonObject;

final class UserEndpoints {
    void register(final StubServer server) {
        server.handle("/users/me", exchange -> {
            JsonObject member = server.member(server.memberId(exchange));
            if (member == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            JsonObject user = member.deepCopy();
            user.remove("password");
            return StubServer.Reply.ok(user);
        });
    }
}
