/*
 * Maps an action id plus optional JSON parameters to a client-side response and returns a short
 * result tag. It checks for a loaded player first, then tests id groups in a fixed order: ping,
 * sound, on-screen message, live-effect ids, then world-style ids. The world-style ids are turned
 * into HUD effects and a sound. Parameter lookups fall back through several alternative keys to a
 * default, so callers may send any of them. An unmatched id throws IllegalStateException, which
 * the caller reports as a failure.
 */
package io.alsazo.interact;

import com.google.gson.JsonObject;

import io.alsazo.interact.hud.ClientLiveEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class ActionExecutor {
    private ActionExecutor() {}

    /**
     * Throws before any id is examined when there is no client or player. Result tags are pong,
     * sound, toast, client_fx or client_fx_safe, one per branch. A null params object is accepted
     * in every branch. A present key whose value Gson cannot read as a string makes getAsString
     * throw, and that throw surfaces as a failed action.
     */
    public static String execute(Minecraft client, String actionId, JsonObject params) {
        if (client == null || client.player == null) {
            throw new IllegalStateException("Not in a world — join a world first");
        }
        if ("ping".equals(actionId)) {
            return "pong";
        }
        if ("play_sound".equals(actionId)) {
            playAlertSound(client, params);
            return "sound";
        }
        if ("say".equals(actionId) || "title".equals(actionId) || "toast".equals(actionId)) {
            // message wins over text. With neither key, or with null params, the shown text is
            // Alsazo. The same text goes to the overlay line and to the HUD as a toast event with
            // Alsazo as the user.
            String msg = params != null && params.has("message")
                    ? params.get("message").getAsString()
                    : params != null && params.has("text")
                    ? params.get("text").getAsString()
                    : "Alsazo";
            client.player.sendOverlayMessage(Component.literal("§d" + msg));
            ClientLiveEffects.INSTANCE.onEvent("toast", "Alsazo", msg);
            return "toast";
        }
        if ("client_effect".equals(actionId)
                || "gift_fx".equals(actionId)
                || "follow_fx".equals(actionId)
                || "sub_fx".equals(actionId)
                || "simulate_gift".equals(actionId)) {
            // An explicit kind wins. Otherwise the kind comes from the id: follow_fx gives follow,
            // sub_fx gives subscribe, and gift_fx, client_effect or simulate_gift give gift.
            String kind = params != null && params.has("kind")
                    ? params.get("kind").getAsString()
                    : actionId.contains("follow") ? "follow"
                    : actionId.contains("sub") ? "subscribe" : "gift";
            String user = params != null && params.has("user")
                    ? params.get("user").getAsString()
                    : params != null && params.has("userName") ? params.get("userName").getAsString() : "Viewer";
            // Key precedence is giftName, gift, detail, message, then name. With none of them the
            // detail is empty.
            String detail = params != null && params.has("giftName")
                    ? params.get("giftName").getAsString()
                    : params != null && params.has("gift")
                    ? params.get("gift").getAsString()
                    : params != null && params.has("detail")
                    ? params.get("detail").getAsString()
                    : params != null && params.has("message")
                    ? params.get("message").getAsString()
                    : params != null && params.has("name") ? params.get("name").getAsString() : "";
            ClientLiveEffects.INSTANCE.onEvent(kind, user, detail);
            return "client_fx";
        }
        if (isWorldChaos(actionId)) {
            String user = params != null && params.has("user") ? params.get("user").getAsString()
                    : params != null && params.has("userName") ? params.get("userName").getAsString() : "Viewer";
            // Unlike the branch above, the kind here never becomes subscribe, and the detail falls
            // back to a readable form of the id rather than to empty.
            String detail = chaosDetail(actionId, params);
            String kind = guessKind(params, actionId);
            ClientLiveEffects.INSTANCE.onEvent(kind, user, detail);
            // World-changing actions only show client-side effects; nothing is spawned in the world
            client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.35f, 1.3f);
            return "client_fx_safe";
        }
        throw new IllegalStateException("Unknown action: " + actionId);
    }

    /**
     * The name is lower-cased, so matching ignores case. soundId takes precedence over sound, and
     * with neither key the name is alert. alert, like any unlisted name, falls to the two-sound
     * default. Each case layers one to three vanilla sounds at fixed volume and pitch on the local
     * player.
     */
    private static void playAlertSound(Minecraft client, JsonObject params) {
        String id = params != null && params.has("soundId")
                ? params.get("soundId").getAsString().toLowerCase()
                : params != null && params.has("sound")
                ? params.get("sound").getAsString().toLowerCase()
                : "alert";
        switch (id) {
            case "like" -> client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.45f, 1.55f);
            case "follow" -> {
                client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.52f, 1.22f);
                client.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.40f, 1.48f);
            }
            case "gift" -> {
                client.player.playSound(SoundEvents.PLAYER_LEVELUP, 0.32f, 1.28f);
                client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.50f, 1.42f);
                client.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.30f, 1.55f);
            }
            case "sub", "subscribe" -> {
                client.player.playSound(SoundEvents.PLAYER_LEVELUP, 0.42f, 0.98f);
                client.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.42f, 1.12f);
                client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.38f, 1.08f);
            }
            default -> {
                client.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.40f, 1.15f);
                client.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.25f, 1.30f);
            }
        }
    }

    /**
     * Returns true for the listed ids and for any id starting with chaos_ or world_. Null is
     * rejected first because a switch on a null string throws NullPointerException.
     */
    private static boolean isWorldChaos(String id) {
        if (id == null) {
            return false;
        }
        return switch (id) {
            case "spawn", "summon_tnt", "clear_mobs", "time_set", "weather", "mob", "tnt", "lightning",
                    "spawn_mob", "give_item" -> true;
            default -> id.startsWith("chaos_") || id.startsWith("world_");
        };
    }

    /**
     * Lookup order is mob, item, giftName, detail. With none of them the id is returned with
     * underscores turned into spaces, so summon_tnt becomes summon tnt. With null params the raw
     * id is returned unchanged.
     */
    private static String chaosDetail(String actionId, JsonObject params) {
        if (params == null) {
            return actionId;
        }
        if (params.has("mob")) {
            return params.get("mob").getAsString();
        }
        if (params.has("item")) {
            return params.get("item").getAsString();
        }
        if (params.has("giftName")) {
            return params.get("giftName").getAsString();
        }
        if (params.has("detail")) {
            return params.get("detail").getAsString();
        }
        return actionId.replace('_', ' ');
    }

    /**
     * With no kind key, a giftName forces gift, an id containing follow gives follow, and anything
     * else gives gift.
     */
    private static String guessKind(JsonObject params, String actionId) {
        if (params != null && params.has("kind")) {
            return params.get("kind").getAsString();
        }
        if (params != null && params.has("giftName")) {
            return "gift";
        }
        if (actionId != null && actionId.contains("follow")) {
            return "follow";
        }
        return "gift";
    }
}
