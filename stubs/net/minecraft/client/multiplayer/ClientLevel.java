// Stand-in for Minecraft's client world (stubs/): the overworld in clear weather, its clock moved
// on by the host each tick.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.Identifier;

public class ClientLevel {
    private long clock;

    public void tick() {
        clock++;
    }

    public LevelData getLevelData() {
        return new LevelData(false);
    }

    public boolean isRaining() {
        return false;
    }

    public boolean isThundering() {
        return false;
    }

    public long getOverworldClockTime() {
        return clock;
    }

    public ResourceKey dimension() {
        return new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "overworld"));
    }

    public record LevelData(boolean isHardcore) {}

    public record ResourceKey(Identifier identifier) {}
}
