/*
 * Part of the server stand-in (see StubServer): the cart's catalog (service types, plans with
 * their supplements, locations) and payments. A payment is a session: its page (checkout.html)
 * takes a payment method and raises the window events the app listens for. Billing answers
 * unpaid unless a test calls StubServer.acceptPayments().
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class PaymentsEndpoints {
    private StubServer server;
    private String page;

    void register(final StubServer server) {
        this.server = server;
        try (InputStream in = PaymentsEndpoints.class.getResourceAsStream("/checkout.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.handle("/cart/service-types", this::catalog);
        server.handle("/cart/locations", exchange -> StubServer.Reply.ok(server.state.get("locations")));
        server.handle("/payments/sessions", this::sessions);
        server.handle("/payments/method", this::editPage);
    }

    // GET /cart/service-types, GET /cart/service-types/{id}/plans
    private StubServer.Reply catalog(HttpExchange exchange) {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 3) {
            return StubServer.Reply.ok(server.state.get("service_types"));
        }
        if (find("service_types", path[3]) == null) {
            return StubServer.Reply.fail(404, "No such service type.");
        }
        JsonArray plans = new JsonArray();
        for (JsonElement plan : server.state.getAsJsonArray("plans")) {
            if (plan.getAsJsonObject().get("service_type").getAsString().equals(path[3])) {
                plans.add(plan);
            }
        }
        return StubServer.Reply.ok(plans);
    }

    // POST /payments/sessions; GET .../{id}/page; POST .../{id}/method (from the page); POST .../{id}/complete
    private StubServer.Reply sessions(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String member = server.memberId(exchange);
        if (path.length == 3) {
            return member == null ? StubServer.Reply.fail(401, "Please sign in again.") : start(exchange, member);
        }
        JsonObject session = find("payment_sessions", path[3]);
        if (session == null || path.length != 5) {
            return StubServer.Reply.fail(404, "No such payment.");
        }
        if (path[4].equals("method")) {
            return takeMethod(exchange, session);
        }
        if (member == null || !member.equals(session.get("member").getAsString())) {
            return StubServer.Reply.fail(401, "Please sign in again.");
        }
        return path[4].equals("page") ? page(exchange, session) : complete(session);
    }

    private StubServer.Reply start(HttpExchange exchange, String member) throws IOException {
        JsonObject cart = server.body(exchange, JsonObject.class);
        JsonArray items = cart.getAsJsonArray("items");
        if (items == null || items.size() == 0) {
            return StubServer.Reply.fail(400, "The cart is empty.");
        }
        if (!cart.has("location") || !server.state.getAsJsonArray("locations").contains(cart.get("location"))) {
            return StubServer.Reply.fail(400, "Choose a location we serve.");
        }
        JsonArray bought = new JsonArray();
        double total = 0;
        for (JsonElement element : items) {
            JsonObject plan = find("plans", element.getAsJsonObject().get("id").getAsString());
            if (plan == null) {
                return StubServer.Reply.fail(400, "A plan in the cart is no longer offered.");
            }
            JsonObject item = new JsonObject();
            item.addProperty("plan", plan.get("id").getAsString());
            item.addProperty("title", plan.get("title").getAsString());
            JsonArray supplements = new JsonArray();
            total += plan.get("price").getAsDouble();
            for (JsonElement chosen : element.getAsJsonObject().getAsJsonArray("supplements")) {
                JsonObject supplement = find(plan.getAsJsonArray("supplements"), chosen.getAsJsonObject().get("id").getAsString());
                if (supplement == null) {
                    return StubServer.Reply.fail(400, "A supplement in the cart does not go with its plan.");
                }
                supplements.add(supplement.get("title"));
                total += supplement.get("price").getAsDouble();
            }
            item.add("supplements", supplements);
            bought.add(item);
        }
        JsonObject session = newSession(member, "purchase");
        session.addProperty("location", cart.get("location").getAsString());
        session.add("items", bought);
        session.addProperty("total", Math.round(total * 100) / 100.0);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", session.get("id").getAsString());
        reply.addProperty("url", base(exchange) + "/payments/sessions/" + session.get("id").getAsString() + "/page");
        return StubServer.Reply.ok(reply);
    }

    private StubServer.Reply page(HttpExchange exchange, JsonObject session) {
        List<String> lines = new ArrayList<>();
        for (JsonElement item : session.getAsJsonArray("items")) {
            StringBuilder line = new StringBuilder(item.getAsJsonObject().get("title").getAsString());
            for (JsonElement supplement : item.getAsJsonObject().getAsJsonArray("supplements")) {
                line.append(" + ").append(supplement.getAsString());
            }
            lines.add(line.toString());
        }
        lines.add(String.format("Total: $%.2f a month, %s", session.get("total").getAsDouble(), session.get("location").getAsString()));
        return render(exchange, session, "Pay for your membership", lines);
    }

    // GET /payments/method: the page that replaces the member's payment method
    private StubServer.Reply editPage(HttpExchange exchange) {
        String member = server.memberId(exchange);
        if (member == null) {
            return StubServer.Reply.fail(401, "Please sign in again.");
        }
        JsonObject method = server.state.getAsJsonObject("payment_methods").getAsJsonObject(member);
        List<String> lines = new ArrayList<>();
        lines.add(method == null ? "No card on file." : "Card on file ends in " + method.get("last4").getAsString() + ".");
        return render(exchange, newSession(member, "update"), "Update your payment method", lines);
    }

    private StubServer.Reply takeMethod(HttpExchange exchange, JsonObject session) throws IOException {
        if (session.get("paid").getAsBoolean()) {
            return StubServer.Reply.fail(409, "This payment is already made.");
        }
        JsonObject card = server.body(exchange, JsonObject.class);
        String number = card == null || !card.has("number") ? "" : card.get("number").getAsString().replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}")) {
            return StubServer.Reply.fail(400, "Check the card number.");
        }
        if (!server.state.getAsJsonObject("billing").get("accepts").getAsBoolean()) {
            return StubServer.Reply.fail(402, "The payment was declined.");
        }
        JsonObject method = new JsonObject();
        method.addProperty("last4", number.substring(number.length() - 4));
        server.state.getAsJsonObject("payment_methods").add(session.get("member").getAsString(), method);
        session.addProperty("paid", true);
        return StubServer.Reply.ok(method);
    }

    // the purchase: one membership per plan bought
    private StubServer.Reply complete(JsonObject session) {
        if (!session.get("kind").getAsString().equals("purchase") || !session.get("paid").getAsBoolean()) {
            return StubServer.Reply.fail(402, "The payment has not gone through.");
        }
        if (session.has("memberships")) {
            return StubServer.Reply.fail(409, "This purchase is already complete.");
        }
        JsonObject member = server.member(session.get("member").getAsString());
        JsonArray created = new JsonArray();
        for (JsonElement item : session.getAsJsonArray("items")) {
            created.add(server.primaryMembership(member, session.get("id").getAsString(), item));
        }
        session.add("memberships", created);
        JsonObject reply = new JsonObject();
        reply.add("memberships", created);
        return StubServer.Reply.ok(reply);
    }

    private JsonObject newSession(String member, String kind) {
        JsonObject session = new JsonObject();
        session.addProperty("id", UUID.randomUUID().toString());
        session.addProperty("member", member);
        session.addProperty("kind", kind);
        session.addProperty("paid", false);
        server.state.getAsJsonArray("payment_sessions").add(session);
        return session;
    }

    private StubServer.Reply render(HttpExchange exchange, JsonObject session, String title, List<String> lines) {
        StringBuilder summary = new StringBuilder();
        for (String line : lines) {
            summary.append(summary.length() == 0 ? "" : "<br>").append(escape(line));
        }
        return StubServer.Reply.ok(page.replace("{{title}}", escape(title)).replace("{{summary}}", summary)
                .replace("{{action}}", escape(base(exchange) + "/payments/sessions/" + session.get("id").getAsString() + "/method")));
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject find(String key, String id) {
        return find(server.state.getAsJsonArray(key), id);
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
