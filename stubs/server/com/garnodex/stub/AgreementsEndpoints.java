/*
 * Part of the server stand-in (see StubServer): the agreements a member answers, their consents,
 * and leads.
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AgreementsEndpoints {
    private StubServer server;

    void register(final StubServer server) {
        this.server = server;
        server.handle("/agreements", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 2 && "GET".equals(exchange.getRequestMethod())) {
                JsonArray list = new JsonArray();
                for (JsonElement agreement : server.state.getAsJsonArray("agreements")) {
                    list.add(view(agreement.getAsJsonObject(), memberId));
                }
                return StubServer.Reply.ok(list);
            }
            if (path.length == 4 && "responses".equals(path[3]) && "POST".equals(exchange.getRequestMethod())) {
                return respond(memberId, path[2], server.body(exchange, JsonObject.class));
            }
            return StubServer.Reply.fail(404, "Not found");
        });
        server.handle("/consents", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            if ("PUT".equals(exchange.getRequestMethod())) {
                StubServer.Reply refused = saveConsents(memberId, server.body(exchange, JsonObject.class));
                if (refused != null) {
                    return refused;
                }
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                return StubServer.Reply.fail(405, "Method not allowed");
            }
            return StubServer.Reply.ok(consents(memberId));
        });
        // The bearer token is the user's: a lead for whom it was issued to.
        server.handle("/leads", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Unknown user token.");
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                return StubServer.Reply.fail(405, "Method not allowed");
            }
            JsonArray leads = server.state.getAsJsonArray("leads");
            JsonObject lead = new JsonObject();
            lead.addProperty("id", "L-" + (leads.size() + 1));
            lead.addProperty("member_id", memberId);
            lead.addProperty("created_at", today());
            lead.add("consents", new JsonArray());
            leads.add(lead);
            return StubServer.Reply.ok(lead);
        });
    }

    private StubServer.Reply respond(String memberId, String slug, JsonObject request) {
        JsonObject agreement = find(server.state.getAsJsonArray("agreements"), "slug", slug, null);
        if (agreement == null) {
            return StubServer.Reply.fail(404, "No such agreement: " + slug);
        }
        if (request == null || !request.has("version_id") || !request.has("accepted")) {
            return StubServer.Reply.fail(400, "A response needs version_id and accepted.");
        }
        if (!agreement.get("version_id").getAsString().equals(request.get("version_id").getAsString())) {
            return StubServer.Reply.fail(409, agreement.get("title").getAsString() + " has changed. Please read the new version.");
        }
        JsonArray responses = server.state.getAsJsonArray("agreement_responses");
        JsonObject response = find(responses, "slug", slug, memberId);
        if (response == null) {
            response = new JsonObject();
            response.addProperty("member_id", memberId);
            response.addProperty("slug", slug);
            responses.add(response);
        }
        response.add("version_id", request.get("version_id"));
        response.addProperty("accepted", request.get("accepted").getAsBoolean());
        response.addProperty("responded_at", today());
        return StubServer.Reply.ok(view(agreement, memberId));
    }

    /** Null once saved; the refusal otherwise. */
    private StubServer.Reply saveConsents(String memberId, JsonObject request) {
        if (request == null || !request.has("consents")) {
            return StubServer.Reply.fail(400, "No consents given.");
        }
        JsonObject lead = null;
        if (request.has("lead_id") && !request.get("lead_id").isJsonNull()) {
            lead = find(server.state.getAsJsonArray("leads"), "id", request.get("lead_id").getAsString(), memberId);
            if (lead == null) {
                return StubServer.Reply.fail(404, "No such lead: " + request.get("lead_id").getAsString());
            }
        }
        JsonArray all = server.state.getAsJsonArray("consents");
        for (JsonElement given : request.getAsJsonArray("consents")) {
            String id = given.getAsJsonObject().get("id").getAsString();
            if (find(all, "id", id, memberId) == null) {
                return StubServer.Reply.fail(404, "No such consent: " + id);
            }
        }
        JsonArray accepted = new JsonArray();
        for (JsonElement given : request.getAsJsonArray("consents")) {
            JsonObject consent = find(all, "id", given.getAsJsonObject().get("id").getAsString(), memberId);
            consent.addProperty("accepted", given.getAsJsonObject().get("accepted").getAsBoolean());
            if (consent.get("accepted").getAsBoolean()) {
                accepted.add(consent.get("id"));
            }
        }
        if (lead != null) {
            lead.add("consents", accepted);
        }
        return null;
    }

    private JsonArray consents(String memberId) {
        JsonArray list = new JsonArray();
        for (JsonElement consent : server.state.getAsJsonArray("consents")) {
            if (memberId.equals(consent.getAsJsonObject().get("member_id").getAsString())) {
                JsonObject copy = consent.getAsJsonObject().deepCopy();
                copy.remove("member_id");
                list.add(copy);
            }
        }
        return list;
    }

    /** The agreement with the member's last response to it. */
    private JsonObject view(JsonObject agreement, String memberId) {
        JsonObject view = agreement.deepCopy();
        JsonObject response = find(server.state.getAsJsonArray("agreement_responses"), "slug", agreement.get("slug").getAsString(), memberId);
        view.addProperty("is_accepted", response != null && response.get("accepted").getAsBoolean());
        view.add("responded_version_id", response == null ? null : response.get("version_id"));
        return view;
    }

    /** The object whose key has this value (and, unless memberId is null, that belongs to the member). */
    private static JsonObject find(JsonArray array, String key, String value, String memberId) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (value.equals(object.get(key).getAsString())
                    && (memberId == null || memberId.equals(object.get("member_id").getAsString()))) {
                return object;
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
