/*
 * Stand-in for the app's server, which is not available here: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver and Gson). Its data lives in memory, seeded from seed.json
 * beside it; every answer is computed from that state and the request. Tests start it in-process;
 * so does the start command (AppStart). Each part of the app registers its endpoints in start().
 */
package com.garnodex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    final Gson gson = new Gson();
    final JsonObject state;
    private final HttpServer http;
    // access token -> member id
    private final Map<String, String> tokens = new HashMap<>();

    private StubServer(int port) throws IOException {
        try (Reader seed = new InputStreamReader(StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(seed).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    }

    /** Starts a server with fresh seed data on localhost at the port of the app's base URL. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        new UserEndpoints().register(server);
        new ChatbotEndpoints().register(server);
        new QuestEndpoints().register(server);
        new MembershipsEndpoints().register(server);
        new PaymentsEndpoints().register(server);
        new AgreementsEndpoints().register(server);
        new ServiceRequestEndpoints().register(server);
        new AuthEndpoints().register(server);
        new HubEndpoints().register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Billing answers unpaid unless a test, and only a test, lets it take payments. */
    public synchronized void acceptPayments() {
        state.getAsJsonObject("billing").addProperty("accepts", true);
    }

    /** Signs a member in: a new access token for them. */
    public synchronized String issueToken(String memberId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, memberId);
        return token;
    }

    /** The member whose bearer token the request carries, or null. */
    String memberId(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null || !header.startsWith("Bearer ") ? null : tokens.get(header.substring(7));
    }

    /** A new active primary membership of the member, on their own account with this billing number. */
    JsonObject primaryMembership(JsonObject member, String billingNumber, JsonElement plan) {
        JsonObject user = new JsonObject();
        for (String key : new String[] {"id", "first_name", "last_name", "full_name", "date_of_birth", "identities"}) {
            user.add(key, member.get(key));
        }
        String today = LocalDate.now().toString();
        JsonObject membership = new JsonObject();
        membership.addProperty("id", "M-" + UUID.randomUUID().toString().substring(0, 8));
        membership.addProperty("membership_type", "primary");
        membership.addProperty("membership_status", "active");
        membership.addProperty("created_at", today);
        membership.addProperty("update_at", today);
        membership.add("user", user);
        JsonObject account = new JsonObject();
        account.addProperty("id", "AC-" + member.get("id").getAsString());
        account.addProperty("billing_vendor_id", billingNumber);
        membership.add("account", account);
        membership.add("plan", plan);
        member.getAsJsonArray("memberships").add(membership);
        return membership;
    }

    /** The member with this id, or null. */
    JsonObject member(String id) {
        for (JsonElement member : state.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("id").getAsString().equals(id)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    void handle(String path, Handler handler) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Reply reply;
                    synchronized (StubServer.this) {
                        reply = handler.handle(exchange);
                    }
                    send(exchange, reply.status, reply.body);
                } catch (RuntimeException e) {
                    send(exchange, 500, error(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    <T> T body(HttpExchange exchange, Class<T> type) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        }
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    interface Handler {
        Reply handle(HttpExchange exchange) throws IOException;
    }

    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        static Reply ok(Object body) {
            return new Reply(200, body);
        }

        static Reply fail(int status, String message) {
            return new Reply(status, error(message));
        }
    }
}
