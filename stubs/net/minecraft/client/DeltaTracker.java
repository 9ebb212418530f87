// Stand-in for Minecraft's frame timing (stubs/): the mod reads nothing of it.
package net.minecraft.client;

/**
 * Declares no methods, unlike Minecraft's, which reports partial ticks.
 */
public interface DeltaTracker {}
