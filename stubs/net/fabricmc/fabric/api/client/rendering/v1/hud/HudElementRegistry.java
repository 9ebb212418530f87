// Stand-in for Fabric API's HUD registry (stubs/): the HUD elements in drawing order; the game's
// chat draws nothing here.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Only chat is listed, while the game has many vanilla HUD elements to attach to.
     */
    private static final List<Identifier> IDS = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final List<HudElement> ELEMENTS = new ArrayList<>(List.of((graphics, tickCounter) -> {}));

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        int i = IDS.indexOf(beforeThis);
        IDS.add(i, id);
        ELEMENTS.add(i, element);
    }

    /** Draws every element, in order: called by the launcher each frame. */
    public static void render(GuiGraphics graphics, DeltaTracker tickCounter) {
        for (HudElement element : ELEMENTS) {
            element.render(graphics, tickCounter);
        }
    }
}
