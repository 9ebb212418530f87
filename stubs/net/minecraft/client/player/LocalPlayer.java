// Stand-in for Minecraft's local player (stubs/): prints the sounds it plays and the overlay
// messages it shows.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    public int experienceLevel = 3;
    public float experienceProgress = 0.25f;
    private final String name;
    private float health = 20;

    public LocalPlayer(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public float getHealth() {
        return health;
    }

    /**
     * Stores any value unclamped, unlike the game's setHealth, which clamps between zero and the
     * maximum health.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return 20;
    }

    public FoodData getFoodData() {
        return new FoodData();
    }

    public int getArmorValue() {
        return 0;
    }

    public int getAirSupply() {
        return 300;
    }

    /**
     * A fixed position, unlike the game, where it follows the player.
     */
    public double getX() {
        return 8.5;
    }

    public double getY() {
        return 64;
    }

    public double getZ() {
        return -3.25;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " volume " + volume + " pitch " + pitch);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[overlay] " + message.getString());
    }

    public static final class FoodData {
        public int getFoodLevel() {
            return 20;
        }

        public float getSaturationLevel() {
            return 5;
        }
    }
}
