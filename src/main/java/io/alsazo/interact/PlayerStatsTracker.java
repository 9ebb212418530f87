/*
 * Samples the local player and level once per client tick into volatile fields, and toJson copies
 * them into a JSON snapshot. Leaving a world clears the in-world flag but keeps the last sampled
 * values. Entering a world restarts the session clock and tick count. Deaths and respawns are
 * counted on changes of the dead state, not on every tick.
 */
package io.alsazo.interact;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public final class PlayerStatsTracker {
    public static final PlayerStatsTracker INSTANCE = new PlayerStatsTracker();

    private volatile boolean inWorld;
    private volatile String playerName = "";
    private volatile double health;
    private volatile double maxHealth = 20;
    private volatile int food;
    private volatile int saturation;
    private volatile int armor;
    private volatile int xpLevel;
    private volatile float xpProgress;
    private volatile int air;
    private volatile long day;
    private volatile long timeOfDay;
    private volatile String dimension = "minecraft:overworld";
    private volatile double x;
    private volatile double y;
    private volatile double z;
    private volatile boolean isDead;
    private volatile boolean hardcore;
    private volatile boolean raining;
    private volatile boolean thundering;
    private volatile int deaths;
    private volatile int respawns;
    private volatile long sessionStartedMs = System.currentTimeMillis();
    private volatile long playTicks;

    /**
     * Previous-tick state that only tick reads and writes, used to detect transitions. Unlike the
     * snapshot fields, these are not volatile.
     */
    private boolean wasDead;
    private boolean wasInWorld;

    private PlayerStatsTracker() {}

    public void tick(Minecraft client) {
        LocalPlayer player = client.player;
        ClientLevel world = client.level;
        if (player == null || world == null) {
            // The wasInWorld guard makes this run once per exit. Clearing wasDead means a player
            // who leaves while dead is not counted as respawned on return.
            if (wasInWorld) {
                inWorld = false;
                wasInWorld = false;
                wasDead = false;
            }
            return;
        }

        // Runs on the first tick with both player and level present after being out of a world.
        // deaths and respawns are not cleared here, only by resetSession.
        if (!wasInWorld) {
            sessionStartedMs = System.currentTimeMillis();
            playTicks = 0;
            wasInWorld = true;
        }

        inWorld = true;
        playTicks++;
        playerName = player.getName().getString();
        health = player.getHealth();
        maxHealth = player.getMaxHealth();
        food = player.getFoodData().getFoodLevel();
        // Saturation is a float and is rounded to an int here, so 4.6 becomes 5.
        saturation = Math.round(player.getFoodData().getSaturationLevel());
        armor = player.getArmorValue();
        xpLevel = player.experienceLevel;
        xpProgress = player.experienceProgress;
        air = player.getAirSupply();
        x = player.getX();
        y = player.getY();
        z = player.getZ();
        hardcore = world.getLevelData().isHardcore();
        raining = world.isRaining();
        thundering = world.isThundering();

        // Uses the overworld clock in any dimension. A clock of 50000 gives day 2 and timeOfDay
        // 2000.
        long tod = world.getOverworldClockTime();
        timeOfDay = tod % 24000L;
        day = tod / 24000L;
        Identifier dimId = world.dimension().identifier();
        dimension = dimId != null ? dimId.toString() : "unknown";

        // A player counts as dead when the game reports dying or health is at or below zero. The
        // first dead tick adds one death, and the first alive tick after that adds one respawn.
        boolean dead = player.isDeadOrDying() || health <= 0;
        isDead = dead;
        if (dead && !wasDead) {
            deaths++;
            InteractMod.LOGGER.info("Alsazo death counter → {}", deaths);
        }
        if (!dead && wasDead) {
            respawns++;
        }
        wasDead = dead;
    }

    /**
     * Zeroes both counters and restarts the session clock. inWorld and the sampled values are left
     * as they are.
     */
    public void resetSession() {
        deaths = 0;
        respawns = 0;
        sessionStartedMs = System.currentTimeMillis();
        playTicks = 0;
    }

    /**
     * Negative input is clamped to zero. respawns is not changed.
     */
    public void setDeaths(int count) {
        deaths = Math.max(0, count);
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        o.addProperty("inWorld", inWorld);
        o.addProperty("playerName", playerName);
        o.addProperty("health", round1(health));
        o.addProperty("maxHealth", round1(maxHealth));
        o.addProperty("food", food);
        o.addProperty("saturation", saturation);
        o.addProperty("armor", armor);
        o.addProperty("xpLevel", xpLevel);
        // Rounded to three decimals, so 0.12345 becomes 0.123. Coordinates and health use one
        // decimal, so 64.87 becomes 64.9.
        o.addProperty("xpProgress", Math.round(xpProgress * 1000) / 1000.0);
        o.addProperty("air", air);
        o.addProperty("day", day);
        o.addProperty("timeOfDay", timeOfDay);
        o.addProperty("dimension", dimension);
        o.addProperty("x", Math.round(x * 10) / 10.0);
        o.addProperty("y", Math.round(y * 10) / 10.0);
        o.addProperty("z", Math.round(z * 10) / 10.0);
        o.addProperty("isDead", isDead);
        o.addProperty("hardcore", hardcore);
        o.addProperty("raining", raining);
        o.addProperty("thundering", thundering);
        o.addProperty("deaths", deaths);
        o.addProperty("respawns", respawns);
        o.addProperty("sessionStartedMs", sessionStartedMs);
        o.addProperty("playTicks", playTicks);
        o.addProperty("game", "minecraft");
        // Snapshot time, distinct from sessionStartedMs, which marks when the session began.
        o.addProperty("ts", System.currentTimeMillis());
        return o;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
