/*
 * Part of the server stand-in (see StubServer): the hub's check of the signed-in member, the
 * home screen's tiles for them, and the become-a-member page.
 */
package com.garnodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HubEndpoints {
    void register(final StubServer server) {
        // agreements to accept: required ones the member has not accepted in their current version
        server.handle("/hub/status", exchange -> {
            String memberId = server.memberId(exchange);
            if (memberId == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            int toAccept = 0;
            for (JsonElement element : server.state.getAsJsonArray("agreements")) {
                JsonObject agreement = element.getAsJsonObject();
                boolean accepted = false;
                for (JsonElement response : server.state.getAsJsonArray("agreement_responses")) {
                    JsonObject answer = response.getAsJsonObject();
                    accepted |= memberId.equals(answer.get("member_id").getAsString())
                            && agreement.get("slug").equals(answer.get("slug"))
                            && agreement.get("version_id").equals(answer.get("version_id"))
                            && answer.get("accepted").getAsBoolean();
                }
                if (agreement.get("is_required").getAsBoolean() && !accepted) {
                    toAccept++;
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("agreements_to_accept", toAccept);
            return StubServer.Reply.ok(status);
        });
        // tiles marked guests_only (becoming a member) show only to members without an active membership
        server.handle("/hub/tiles", exchange -> {
            JsonObject member = server.member(server.memberId(exchange));
            if (member == null) {
                return StubServer.Reply.fail(401, "Please sign in again.");
            }
            boolean hasMembership = false;
            for (JsonElement membership : member.getAsJsonArray("memberships")) {
                hasMembership |= "active".equals(membership.getAsJsonObject().get("membership_status").getAsString());
            }
            JsonArray tiles = new JsonArray();
            for (JsonElement tile : server.state.getAsJsonArray("home_tiles")) {
                JsonElement guestsOnly = tile.getAsJsonObject().get("guests_only");
                if (!(hasMembership && guestsOnly != null && guestsOnly.getAsBoolean())) {
                    tiles.add(tile);
                }
            }
            return StubServer.Reply.ok(tiles);
        });
        // the page remote config's become_a_member names: what the paywall tile offers
        server.handle("/paywall", exchange -> {
            for (JsonElement tile : server.state.getAsJsonArray("home_tiles")) {
                JsonObject offer = tile.getAsJsonObject();
                if ("paywall".equals(offer.get("action").getAsString())) {
                    return StubServer.Reply.ok("<html><body><h1>" + offer.get("title").getAsString() + "</h1><p>"
                            + offer.get("text").getAsString() + "</p></body></html>");
                }
            }
            return StubServer.Reply.fail(404, "No membership is on offer.");
        });
    }
}
