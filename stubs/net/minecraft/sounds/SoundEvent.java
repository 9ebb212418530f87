// Stand-in for Minecraft's sound event (stubs/): its id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
