/*
 * Part of the server stand-in (see StubServer): the signed-in member's user record, and its
 * update (PUT of a UserRequest: name and date of birth).
 */
package com.garnodex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserEndpoints {
    void register(final StubServer server) {
        server.handle("/users/me", exchange -> {
            JsonObject member = server.member(server.memberId(exchange));
            if (member == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            if (exchange.getRequestMethod().equals("PUT")) {
                JsonObject request = server.body(exchange, JsonObject.class);
                String first = MembershipsEndpoints.text(request, "first_name");
                String last = MembershipsEndpoints.text(request, "last_name");
                String birth = MembershipsEndpoints.text(request, "date_of_birth");
                if (first.isEmpty() || last.isEmpty() || (!birth.isEmpty() && MembershipsEndpoints.date(birth) == null)) {
                    return StubServer.Reply.fail(400, "First and last name are required, and the date of birth must be a past date.");
                }
                // the member's record, and the copy of it in each of their memberships
                List<JsonObject> records = new ArrayList<>();
                records.add(member);
                for (JsonElement membership : member.getAsJsonArray("memberships")) {
                    records.add(membership.getAsJsonObject().getAsJsonObject("user"));
                }
                for (JsonObject record : records) {
                    record.addProperty("first_name", first);
                    record.addProperty("last_name", last);
                    record.addProperty("full_name", first + " " + last);
                    if (!birth.isEmpty()) {
                        record.addProperty("date_of_birth", birth);
                    }
                }
            }
            JsonObject user = member.deepCopy();
            user.remove("password");
            return StubServer.Reply.ok(user);
        });
    }
}
