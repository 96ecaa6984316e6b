/*
 * Part of the server stand-in (see StubServer): sign-in (the token endpoint and its three grants),
 * new accounts, password reset and change, connecting a membership, and the minimum app version.
 * Google and Facebook accounts are seeded: a server auth code or a Facebook token maps to an email
 * and, once linked, to a member.
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.UUID;

final class AuthEndpoints {
    private StubServer server;

    void register(final StubServer server) {
        this.server = server;
        server.handle("/app/version", exchange -> StubServer.Reply.ok(server.state.getAsJsonObject("app")));
        server.handle("/oauth/token", exchange -> post(exchange) ? token(server.body(exchange, JsonObject.class)) : notAllowed());
        server.handle("/accounts", exchange -> post(exchange) ? createAccount(server.body(exchange, JsonObject.class)) : notAllowed());
        server.handle("/password/reset", exchange -> post(exchange) ? resetPassword(server.body(exchange, JsonObject.class)) : notAllowed());
        server.handle("/users/me/password", exchange -> "PUT".equals(exchange.getRequestMethod())
                ? changePassword(server.memberId(exchange), server.body(exchange, JsonObject.class)) : notAllowed());
        server.handle("/memberships/verify", exchange -> post(exchange) ? verify(server.body(exchange, JsonObject.class)) : notAllowed());
        server.handle("/memberships/activate", exchange -> post(exchange) ? activate(server.body(exchange, JsonObject.class)) : notAllowed());
    }

    private static boolean post(HttpExchange exchange) {
        return "POST".equals(exchange.getRequestMethod());
    }

    private static StubServer.Reply notAllowed() {
        return StubServer.Reply.fail(405, "Method not allowed.");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString().trim();
    }

    private StubServer.Reply token(JsonObject request) {
        String grant = String.valueOf(text(request, "grant_type"));
        if (grant.equals("password")) {
            String email = text(request, "email") != null ? text(request, "email") : text(request, "username");
            JsonObject member = memberByEmail(email);
            if (member == null || !String.valueOf(text(request, "password")).equals(text(member, "password"))) {
                return StubServer.Reply.fail(401, "The email or password is not correct.");
            }
            return signedIn(text(member, "id"));
        }
        JsonObject account = linkedAccount(grant, request);
        if (account == null) {
            return StubServer.Reply.fail(400, "Unknown grant type: " + grant + ".");
        }
        if (!account.has("email")) {
            return StubServer.Reply.fail(401, "This sign-in could not be confirmed.");
        }
        if (text(account, "member_id") == null) {
            return StubServer.Reply.fail(401, "No account uses this sign-in yet. Create an account first.");
        }
        return signedIn(text(account, "member_id"));
    }

    /** The seeded Google or Facebook account the request names; an empty one when none matches. */
    private JsonObject linkedAccount(String grant, JsonObject request) {
        String list;
        String key;
        String value;
        if (grant.equals("google_authorization_code")) {
            list = "google_accounts";
            key = "code";
            value = text(request, "code");
        } else if (grant.equals("facebook_verification")) {
            list = "facebook_accounts";
            key = "token";
            value = text(request, "access_token");
        } else {
            return null;
        }
        for (JsonElement account : server.state.getAsJsonArray(list)) {
            if (account.getAsJsonObject().get(key).getAsString().equals(value)) {
                return account.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private StubServer.Reply createAccount(JsonObject request) {
        String grant = text(request, "grant_type");
        if (grant == null || grant.equals("password")) {
            String email = text(request, "email");
            String password = text(request, "password");
            if (email == null || !email.contains("@")) {
                return StubServer.Reply.fail(400, "Enter a valid email.");
            }
            if (memberByEmail(email) != null) {
                return StubServer.Reply.fail(409, "An account already uses " + email + ". Sign in instead.");
            }
            StubServer.Reply weak = checkPassword(password);
            return weak != null ? weak : signedIn(newMember(email, password, null).get("id").getAsString());
        }
        JsonObject account = linkedAccount(grant, request);
        if (account == null) {
            return StubServer.Reply.fail(400, "Unknown grant type: " + grant + ".");
        }
        if (!account.has("email")) {
            return StubServer.Reply.fail(401, "This sign-in could not be confirmed.");
        }
        if (text(account, "member_id") != null || memberByEmail(text(account, "email")) != null) {
            return StubServer.Reply.fail(409, "An account already uses " + text(account, "email") + ". Sign in instead.");
        }
        String id = newMember(text(account, "email"), null, null).get("id").getAsString();
        account.addProperty("member_id", id);
        return signedIn(id);
    }

    private StubServer.Reply resetPassword(JsonObject request) {
        String email = text(request, "email");
        if (memberByEmail(email) == null) {
            return StubServer.Reply.fail(404, "No account uses " + email + ".");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("email", email);
        reset.addProperty("requested_at", System.currentTimeMillis());
        server.state.getAsJsonArray("password_resets").add(reset);
        return message("We sent a link to reset your password to " + email + ".");
    }

    private StubServer.Reply changePassword(String memberId, JsonObject request) {
        JsonObject member = server.member(memberId);
        if (member == null) {
            return StubServer.Reply.fail(401, "Please sign in again.");
        }
        if (!String.valueOf(text(request, "old_password")).equals(text(member, "password"))) {
            return StubServer.Reply.fail(400, "Your current password is not correct.");
        }
        StubServer.Reply weak = checkPassword(text(request, "password"));
        if (weak != null) {
            return weak;
        }
        member.addProperty("password", text(request, "password"));
        return message("Your password has been changed.");
    }

    private StubServer.Reply verify(JsonObject request) {
        JsonObject record = membershipRecord(request);
        if (record == null) {
            return StubServer.Reply.fail(404, "No membership matches these details.");
        }
        if (text(record, "member_id") != null) {
            return StubServer.Reply.fail(409, "This membership already has an account. Sign in instead.");
        }
        JsonObject verified = new JsonObject();
        verified.addProperty("id", text(record, "member_number"));
        return StubServer.Reply.ok(verified);
    }

    private StubServer.Reply activate(JsonObject request) {
        JsonObject record = membershipRecord(request);
        if (record == null) {
            return StubServer.Reply.fail(404, "No membership matches these details.");
        }
        String email = text(request, "email");
        if (text(record, "member_id") != null || memberByEmail(email) != null) {
            return StubServer.Reply.fail(409, "An account already exists for this membership or email. Sign in instead.");
        }
        if (email == null || !email.contains("@")) {
            return StubServer.Reply.fail(400, "Enter a valid email.");
        }
        StubServer.Reply weak = checkPassword(text(request, "password"));
        if (weak != null) {
            return weak;
        }
        JsonObject member = newMember(email, text(request, "password"), record);
        record.addProperty("member_id", member.get("id").getAsString());
        server.primaryMembership(member, text(record, "member_number"), record.get("plan"));
        return signedIn(member.get("id").getAsString());
    }

    private JsonObject membershipRecord(JsonObject request) {
        for (JsonElement element : server.state.getAsJsonArray("membership_records")) {
            JsonObject record = element.getAsJsonObject();
            boolean matches = true;
            for (String key : new String[] {"member_number", "date_of_birth", "national_id"}) {
                matches &= String.valueOf(text(record, key)).equalsIgnoreCase(String.valueOf(text(request, key)));
            }
            if (matches) {
                return record;
            }
        }
        return null;
    }

    private JsonObject memberByEmail(String email) {
        for (JsonElement member : server.state.getAsJsonArray("members")) {
            if (String.valueOf(text(member.getAsJsonObject(), "email")).equalsIgnoreCase(String.valueOf(email))) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new member record in the shape of the seed's members; from a membership record when one is given. */
    private JsonObject newMember(String email, String password, JsonObject record) {
        int id = 0;
        for (JsonElement member : server.state.getAsJsonArray("members")) {
            id = Math.max(id, Integer.parseInt(text(member.getAsJsonObject(), "id")));
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", String.valueOf(id + 1));
        member.addProperty("email", email);
        member.addProperty("password", password);
        String first = record == null ? null : text(record, "first_name");
        String last = record == null ? null : text(record, "last_name");
        member.addProperty("first_name", first);
        member.addProperty("last_name", last);
        member.addProperty("full_name", first == null ? null : first + " " + last);
        member.addProperty("date_of_birth", record == null ? null : text(record, "date_of_birth"));
        member.addProperty("member_number", record == null ? null : text(record, "member_number"));
        JsonObject identity = new JsonObject();
        identity.addProperty("id", "I-" + (id + 1));
        identity.addProperty("type", "email");
        identity.addProperty("verified", false);
        identity.addProperty("email", email);
        identity.add("phone_number", null);
        JsonArray identities = new JsonArray();
        identities.add(identity);
        member.add("identities", identities);
        member.add("memberships", new JsonArray());
        member.add("addresses", new JsonArray());
        server.state.getAsJsonArray("members").add(member);
        return member;
    }

    private static StubServer.Reply checkPassword(String password) {
        return password == null || password.length() < 8 ? StubServer.Reply.fail(400, "Choose a password of at least 8 characters.") : null;
    }

    private StubServer.Reply signedIn(String memberId) {
        JsonObject token = new JsonObject();
        token.addProperty("subject_id", memberId);
        token.addProperty("access_token", server.issueToken(memberId));
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 3600);
        // milliseconds, as the app's AccessToken.isExpired compares them
        token.addProperty("expires_at", System.currentTimeMillis() + 3600_000L);
        return StubServer.Reply.ok(token);
    }

    private static StubServer.Reply message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return StubServer.Reply.ok(body);
    }
}
