/*
 * Part of the server stand-in (see StubServer): the memberships of a member's account, adding a
 * beneficiary (family member or authorized user) to it, and archiving one. The members' own
 * memberships sit in their records; the other people on an account under "account_memberships".
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.UUID;

final class MembershipsEndpoints {
    private StubServer server;

    void register(StubServer server) {
        this.server = server;
        server.handle("/accounts/", this::account);
        server.handle("/memberships/", this::membership);
    }

    // GET /accounts/{id}/memberships, POST /accounts/{id}/beneficiaries
    private StubServer.Reply account(HttpExchange exchange) throws IOException {
        String memberId = server.memberId(exchange);
        if (server.member(memberId) == null) {
            return StubServer.Reply.fail(401, "Please sign in again.");
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject own = path.length == 4 ? ownMembership(memberId, path[2]) : null;
        if (own == null) {
            return StubServer.Reply.fail(404, "There is no such account.");
        }
        String method = exchange.getRequestMethod();
        if (path[3].equals("memberships") && method.equals("GET")) {
            JsonArray memberships = new JsonArray();
            for (JsonElement member : server.state.getAsJsonArray("members")) {
                for (JsonElement membership : member.getAsJsonObject().getAsJsonArray("memberships")) {
                    if (onAccount(membership.getAsJsonObject(), path[2])) {
                        memberships.add(membership);
                    }
                }
            }
            for (JsonElement membership : server.state.getAsJsonArray("account_memberships")) {
                if (onAccount(membership.getAsJsonObject(), path[2])) {
                    memberships.add(membership);
                }
            }
            return StubServer.Reply.ok(memberships);
        }
        if (path[3].equals("beneficiaries") && method.equals("POST")) {
            if (!"primary".equals(text(own, "membership_type"))) {
                return StubServer.Reply.fail(403, "Only the primary member can add members.");
            }
            return add(own, server.body(exchange, JsonObject.class));
        }
        return StubServer.Reply.fail(404, "Not found.");
    }

    private StubServer.Reply add(JsonObject own, JsonObject request) {
        String first = text(request, "first_name");
        String last = text(request, "last_name");
        String type = text(request, "membership_type");
        LocalDate birth = date(text(request, "date_of_birth"));
        if (first.isEmpty() || last.isEmpty() || birth == null || !Arrays.asList("spouse", "dependent", "authorized_user").contains(type)) {
            return StubServer.Reply.fail(400, "First name, last name, a past date of birth and the membership type are required.");
        }
        String account = own.getAsJsonObject("account").get("id").getAsString();
        for (JsonElement element : server.state.getAsJsonArray("account_memberships")) {
            JsonObject other = element.getAsJsonObject();
            if (type.equals("spouse") && onAccount(other, account) && "spouse".equals(text(other, "membership_type"))
                    && "active".equals(text(other, "membership_status"))) {
                return StubServer.Reply.fail(409, "This membership already has a spouse or partner.");
            }
        }
        String email = text(request, "email");
        JsonObject user = new JsonObject();
        user.addProperty("id", "U-" + UUID.randomUUID());
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("full_name", first + " " + last);
        user.addProperty("date_of_birth", birth.toString());
        JsonArray identities = new JsonArray();
        if (!email.isEmpty()) {
            JsonObject identity = new JsonObject();
            identity.addProperty("id", "I-" + UUID.randomUUID());
            identity.addProperty("type", "email");
            identity.addProperty("verified", false);
            identity.addProperty("email", email);
            identities.add(identity);
        }
        user.add("identities", identities);
        JsonObject membership = new JsonObject();
        membership.addProperty("id", "M-" + UUID.randomUUID());
        membership.addProperty("membership_type", type);
        membership.addProperty("membership_status", "active");
        membership.addProperty("created_at", LocalDate.now().toString());
        membership.addProperty("update_at", LocalDate.now().toString());
        membership.add("user", user);
        membership.add("account", own.get("account").deepCopy());
        server.state.getAsJsonArray("account_memberships").add(membership);
        // the Beneficiary shape
        JsonObject beneficiary = new JsonObject();
        beneficiary.add("id", membership.get("id"));
        beneficiary.addProperty("accountId", account);
        beneficiary.addProperty("type", type);
        beneficiary.addProperty("firstName", first);
        beneficiary.addProperty("lastName", last);
        beneficiary.addProperty("email", email.isEmpty() ? null : email);
        beneficiary.addProperty("dateOfBirth", birth.toString());
        return new StubServer.Reply(201, beneficiary);
    }

    // PATCH /memberships/{id} with {"membership_status": "active" | "archived"}
    private StubServer.Reply membership(HttpExchange exchange) throws IOException {
        String memberId = server.memberId(exchange);
        if (server.member(memberId) == null) {
            return StubServer.Reply.fail(401, "Please sign in again.");
        }
        String id = exchange.getRequestURI().getPath().substring("/memberships/".length());
        for (JsonElement element : server.state.getAsJsonArray("account_memberships")) {
            JsonObject membership = element.getAsJsonObject();
            JsonObject own = ownMembership(memberId, membership.getAsJsonObject("account").get("id").getAsString());
            if (!membership.get("id").getAsString().equals(id) || own == null) {
                continue;
            }
            if (!exchange.getRequestMethod().equals("PATCH")) {
                return StubServer.Reply.fail(405, "Only PATCH is served here.");
            }
            if (!"primary".equals(text(own, "membership_type"))) {
                return StubServer.Reply.fail(403, "Only the primary member can change memberships.");
            }
            String status = text(server.body(exchange, JsonObject.class), "membership_status");
            if (!status.equals("active") && !status.equals("archived")) {
                return StubServer.Reply.fail(400, "The status must be active or archived.");
            }
            membership.addProperty("membership_status", status);
            membership.addProperty("update_at", LocalDate.now().toString());
            return StubServer.Reply.ok(membership);
        }
        return StubServer.Reply.fail(404, "There is no such membership.");
    }

    /** The member's own active membership on the account, or null. */
    private JsonObject ownMembership(String memberId, String account) {
        for (JsonElement membership : server.member(memberId).getAsJsonArray("memberships")) {
            if (onAccount(membership.getAsJsonObject(), account) && "active".equals(text(membership.getAsJsonObject(), "membership_status"))) {
                return membership.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean onAccount(JsonObject membership, String account) {
        return membership.getAsJsonObject("account").get("id").getAsString().equals(account);
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** A date of birth in the server's format, or null when missing, malformed or in the future. */
    static LocalDate date(String text) {
        try {
            LocalDate date = LocalDate.parse(text);
            return date.isAfter(LocalDate.now()) ? null : date;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
