/*
 * Part of the server stand-in (see StubServer): the chatbot. Its answer to a question is the answer
 * of the FAQ entry (seed key "chatbot") whose question shares the most words with it, words in
 * "ignoredWords" apart; when no entry shares a word, it lists the questions it answers.
 */
package com.garnodex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class ChatbotEndpoints {
    void register(final StubServer server) {
        server.handle("/chatbot/messages", exchange -> {
            if (server.member(server.memberId(exchange)) == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                return StubServer.Reply.fail(405, "Send a question with POST.");
            }
            JsonObject request = server.body(exchange, JsonObject.class);
            JsonElement query = request == null ? null : request.get("query");
            if (query == null || query.isJsonNull() || query.getAsString().trim().isEmpty()) {
                return StubServer.Reply.fail(400, "Ask a question.");
            }
            JsonObject chatbot = server.state.getAsJsonObject("chatbot");
            Set<String> asked = words(query.getAsString(), chatbot);
            JsonObject best = null;
            int bestShared = 0;
            List<String> questions = new ArrayList<>();
            for (JsonElement element : chatbot.getAsJsonArray("faq")) {
                JsonObject entry = element.getAsJsonObject();
                questions.add(entry.get("question").getAsString());
                Set<String> shared = words(entry.get("question").getAsString(), chatbot);
                shared.retainAll(asked);
                if (shared.size() > bestShared) {
                    best = entry;
                    bestShared = shared.size();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", best != null ? best.get("answer").getAsString()
                    : chatbot.get("unmatched").getAsString() + " " + String.join(" ", questions));
            return StubServer.Reply.ok(reply);
        });
    }

    private static Set<String> words(String text, JsonObject chatbot) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        for (JsonElement ignored : chatbot.getAsJsonArray("ignoredWords")) {
            words.remove(ignored.getAsString());
        }
        return words;
    }
}
