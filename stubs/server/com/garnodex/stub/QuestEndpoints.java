/*
 * Part of the server stand-in (see StubServer): the questionnaires a member can fill in, and the
 * responses they submit, which the server keeps under "questionnaireResponses".
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

final class QuestEndpoints {
    void register(final StubServer server) {
        // GET /questionnaires, GET /questionnaires/{id}, POST /questionnaires/{id}/responses
        server.handle("/questionnaires", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 2) {
                JsonArray list = new JsonArray();
                for (JsonElement questionnaire : server.state.getAsJsonArray("questionnaires")) {
                    if (questionnaire.getAsJsonObject().get("launched").getAsBoolean()) {
                        list.add(summary(questionnaire.getAsJsonObject()));
                    }
                }
                return StubServer.Reply.ok(list);
            }
            JsonObject questionnaire = find(server, path[2]);
            if (questionnaire == null) {
                return StubServer.Reply.fail(404, "There is no such questionnaire.");
            }
            if (path.length == 3) {
                return StubServer.Reply.ok(content(questionnaire));
            }
            if (path.length == 4 && path[3].equals("responses") && exchange.getRequestMethod().equals("POST")) {
                return submit(server, memberId, questionnaire, server.body(exchange, JsonObject.class));
            }
            return StubServer.Reply.fail(404, "Not found.");
        });
    }

    private static JsonObject find(StubServer server, String id) {
        for (JsonElement questionnaire : server.state.getAsJsonArray("questionnaires")) {
            if (questionnaire.getAsJsonObject().get("id").getAsString().equals(id)) {
                return questionnaire.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject summary(JsonObject questionnaire) {
        JsonObject summary = questionnaire.deepCopy();
        summary.remove("pages");
        summary.addProperty("pagesCount", questionnaire.getAsJsonArray("pages").size());
        return summary;
    }

    // the questionnaire, its pages and its questions, each naming the one it belongs to
    private static JsonObject content(JsonObject questionnaire) {
        JsonArray pages = new JsonArray();
        JsonArray questions = new JsonArray();
        for (JsonElement element : questionnaire.getAsJsonArray("pages")) {
            JsonObject page = element.getAsJsonObject().deepCopy();
            for (JsonElement question : page.getAsJsonArray("questions")) {
                JsonObject copy = question.getAsJsonObject().deepCopy();
                copy.add("pageId", page.get("id"));
                questions.add(copy);
            }
            page.remove("questions");
            page.add("questId", questionnaire.get("id"));
            pages.add(page);
        }
        JsonObject content = new JsonObject();
        content.add("questionnaire", summary(questionnaire));
        content.add("pages", pages);
        content.add("questions", questions);
        return content;
    }

    private static StubServer.Reply submit(StubServer server, String memberId, JsonObject questionnaire, JsonObject submission) {
        if (submission == null || !questionnaire.get("versionId").equals(submission.get("versionId"))) {
            return StubServer.Reply.fail(409, "This questionnaire has changed. Open it again.");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement answer : submission.getAsJsonArray("answers")) {
            answers.add(answer.getAsJsonObject().get("questionId").getAsString(), answer.getAsJsonObject().get("value"));
        }
        Set<String> asked = new HashSet<>();
        for (JsonElement page : questionnaire.getAsJsonArray("pages")) {
            for (JsonElement element : page.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject();
                String id = question.get("id").getAsString();
                asked.add(id);
                String problem = problem(question, answers.has(id) ? answers.get(id).getAsString() : null);
                if (problem != null) {
                    return StubServer.Reply.fail(422, question.get("title").getAsString() + ": " + problem);
                }
            }
        }
        if (!asked.containsAll(answers.keySet())) {
            return StubServer.Reply.fail(422, "Some answers are to questions this questionnaire does not ask.");
        }
        JsonArray responses = server.state.getAsJsonArray("questionnaireResponses");
        JsonObject response = new JsonObject();
        response.addProperty("id", "QR-" + (responses.size() + 1));
        response.addProperty("memberId", memberId);
        response.add("questionnaireId", questionnaire.get("id"));
        response.add("versionId", questionnaire.get("versionId"));
        response.addProperty("submittedAt", System.currentTimeMillis());
        response.add("answers", answers);
        responses.add(response);
        return new StubServer.Reply(201, response);
    }

    // what is wrong with this answer to the question, or null
    private static String problem(JsonObject question, String value) {
        if (value == null || value.trim().isEmpty()) {
            return question.get("required").getAsBoolean() ? "an answer is required." : null;
        }
        JsonArray options = question.getAsJsonArray("options");
        switch (question.get("type").getAsString()) {
            case "radio":
            case "drop_down":
                return options.contains(new JsonPrimitive(value)) ? null : "not one of the choices.";
            case "checkbox":
                try {
                    for (JsonElement ticked : JsonParser.parseString(value).getAsJsonArray()) {
                        if (!options.contains(ticked)) {
                            return "not one of the choices.";
                        }
                    }
                    return null;
                } catch (RuntimeException e) {
                    return "not a list of choices.";
                }
            case "date":
                return value.matches("\\d{4}-\\d{2}-\\d{2}") ? null : "not a date.";
            default:
                JsonElement pattern = question.get("validation");
                return pattern == null || pattern.isJsonNull() || value.matches(pattern.getAsString()) ? null : "not in the expected form.";
        }
    }
}
