// Stand-in for Minecraft's sounds (stubs/): the ones the mod plays, with their ids.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");

    /**
     * Unregistered here; Minecraft registers these.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
