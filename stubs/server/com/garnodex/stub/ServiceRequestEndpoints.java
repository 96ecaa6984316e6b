/*
 * Part of the server stand-in (see StubServer): the member's service requests (cases with their
 * messages) and the documents the member sends.
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class ServiceRequestEndpoints {
    private StubServer server;

    void register(final StubServer server) {
        this.server = server;
        // GET and POST service-requests; POST service-requests/{id}/messages; DELETE service-requests/{id}
        server.handle("/service-requests", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            String[] path = exchange.getRequestURI().getPath().split("/");
            String method = exchange.getRequestMethod();
            if (path.length == 2 && method.equals("GET")) {
                JsonArray cases = new JsonArray();
                for (JsonElement value : server.state.getAsJsonArray("service_requests")) {
                    if (value.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                        cases.add(value);
                    }
                }
                return StubServer.Reply.ok(cases);
            }
            if (path.length == 2 && method.equals("POST")) {
                return create(exchange, memberId);
            }
            JsonObject found = path.length > 2 ? find(memberId, path[2]) : null;
            if (found == null) {
                return StubServer.Reply.fail(404, "No such request.");
            }
            if (path.length == 4 && path[3].equals("messages") && method.equals("POST")) {
                if (!found.get("dateClosed").isJsonNull()) {
                    return StubServer.Reply.fail(409, "This request is closed.");
                }
                JsonObject body = server.body(exchange, JsonObject.class);
                String content = body == null || !body.has("content") ? "" : body.get("content").getAsString().trim();
                if (content.isEmpty()) {
                    return StubServer.Reply.fail(400, "Please write a message.");
                }
                JsonObject message = message(memberId, content);
                found.getAsJsonArray("messages").add(message);
                found.addProperty("updated", message.get("updated").getAsLong());
                return StubServer.Reply.ok(message);
            }
            if (path.length == 3 && method.equals("DELETE")) {
                server.state.getAsJsonArray("service_requests").remove(found);
                return StubServer.Reply.ok(null);
            }
            return StubServer.Reply.fail(405, "Not supported.");
        });
        // POST documents?name=..&documentType=..: the body is the file, sent with its type
        server.handle("/documents", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String mimeType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            if (bytes.length == 0 || query.get("name") == null || query.get("documentType") == null || mimeType == null) {
                return StubServer.Reply.fail(400, "A document needs a name, a type and content.");
            }
            JsonArray documents = server.state.getAsJsonArray("documents");
            JsonObject document = new JsonObject();
            document.addProperty("id", "D-" + (documents.size() + 1));
            document.addProperty("name", query.get("name"));
            document.addProperty("mimeType", mimeType);
            document.addProperty("documentType", query.get("documentType"));
            document.addProperty("size", bytes.length);
            JsonObject stored = document.deepCopy();
            stored.addProperty("memberId", memberId);
            stored.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            documents.add(stored);
            return StubServer.Reply.ok(document);
        });
    }

    private StubServer.Reply create(HttpExchange exchange, String memberId) throws IOException {
        JsonObject body = server.body(exchange, JsonObject.class);
        String area = body == null || !body.has("areaOfPractice") ? "" : body.get("areaOfPractice").getAsString().trim();
        String content = body == null || !body.has("message") ? "" : body.get("message").getAsString().trim();
        if (area.isEmpty() || content.isEmpty()) {
            return StubServer.Reply.fail(400, "A request needs an area of practice and a message.");
        }
        long number = next();
        JsonObject created = new JsonObject();
        created.addProperty("id", "SR-" + number);
        created.addProperty("memberId", memberId);
        created.addProperty("caseNumber", "C-" + memberId + "-" + number);
        created.addProperty("areaOfPractice", area);
        created.add("areaOfPracticeCode", body.get("areaOfPracticeCode"));
        JsonObject message = message(memberId, content);
        created.addProperty("updated", message.get("updated").getAsLong());
        created.add("dateClosed", null);
        JsonArray messages = new JsonArray();
        messages.add(message);
        created.add("messages", messages);
        server.state.getAsJsonArray("service_requests").add(created);
        return StubServer.Reply.ok(created);
    }

    private JsonObject message(String memberId, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", "M-" + next());
        message.addProperty("content", content);
        message.addProperty("name", server.member(memberId).get("full_name").getAsString());
        message.add("avatarUrl", null);
        message.addProperty("updated", System.currentTimeMillis());
        return message;
    }

    private JsonObject find(String memberId, String id) {
        for (JsonElement value : server.state.getAsJsonArray("service_requests")) {
            JsonObject found = value.getAsJsonObject();
            if (found.get("id").getAsString().equals(id) && found.get("memberId").getAsString().equals(memberId)) {
                return found;
            }
        }
        return null;
    }

    private long next() {
        long next = server.state.get("service_request_seq").getAsLong() + 1;
        server.state.addProperty("service_request_seq", next);
        return next;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
