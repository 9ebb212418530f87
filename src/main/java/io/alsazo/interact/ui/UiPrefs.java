package io.alsazo.interact.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.alsazo.interact.InteractMod;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * UI preferences persisted locally in the config directory: the effects accent
 * colour, whether the toast stack is locked in place, and its position.
 */
public final class UiPrefs {

    public static final UiPrefs INSTANCE = new UiPrefs();

    /** Accent colour swatches (ARGB, opaque). */
    public static final int[] ACCENT_PRESETS = {
            0xFFC47A96, 0xFF7C9CFF, 0xFF6BCB8A, 0xFFE8C46A,
            0xFFB48CFF, 0xFFFF8D6B, 0xFF88D4E0, 0xFFFFB4C8
    };

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Accent colour (ARGB). */
    public int effectsAccent = 0xFFC47A96;
    /** Toast stack position lock state. */
    public boolean effectsLocked = true;
    /** Persisted toast-stack top-left position (-1 = default). */
    public int effectsToastX = -1;
    public int effectsToastY = -1;

    private long lastSaveMs;
    private boolean dirty;

    private UiPrefs() {
        // Runs once when INSTANCE is created; a missing file leaves all defaults.
        load();
    }

    /** Saves pending changes once more than 800 ms have passed since the last save. */
    public void tick() {
        // lastSaveMs starts at 0, so the first change after startup is saved on the next tick.
        if (dirty && System.currentTimeMillis() - lastSaveMs > 800) {
            save();
        }
    }

    /** Toggle lock; persisted by a later tick. */
    public void toggleEffectsLock() {
        effectsLocked = !effectsLocked;
        dirty = true;
    }

    /** Store a new toast position; persisted by a later tick. */
    public void setEffectsPos(int x, int y) {
        this.effectsToastX = x;
        this.effectsToastY = y;
        dirty = true;
    }

    public void setEffectsAccent(int argb) {
        // Forces full alpha, e.g. 0x00123456 becomes 0xFF123456.
        this.effectsAccent = argb | 0xFF000000;
        dirty = true;
    }

    private Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("alsazo-interact").resolve("ui-prefs.json");
    }

    private void load() {
        try {
            Path p = file();
            if (!Files.isRegularFile(p)) return;
            try (Reader r = Files.newBufferedReader(p)) {
                // Missing keys keep their defaults; a non-object root or wrong value type throws,
                // leaving fields read before it loaded and the rest at defaults.
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                if (o.has("effectsAccent")) effectsAccent = o.get("effectsAccent").getAsInt();
                if (o.has("effectsLocked")) effectsLocked = o.get("effectsLocked").getAsBoolean();
                if (o.has("effectsToastX")) effectsToastX = o.get("effectsToastX").getAsInt();
                if (o.has("effectsToastY")) effectsToastY = o.get("effectsToastY").getAsInt();
            }
        } catch (Exception e) {
            InteractMod.LOGGER.warn("ui prefs load: {}", e.toString());
        }
    }

    public void save() {
        try {
            Path p = file();
            Files.createDirectories(p.getParent());
            JsonObject o = new JsonObject();
            o.addProperty("effectsAccent", effectsAccent);
            o.addProperty("effectsLocked", effectsLocked);
            o.addProperty("effectsToastX", effectsToastX);
            o.addProperty("effectsToastY", effectsToastY);
            // The whole file is rewritten from the current fields, not merged with what is on
            // disk.
            try (Writer w = Files.newBufferedWriter(p)) { GSON.toJson(o, w); }
            // Cleared only after the write succeeds; on failure dirty stays set and lastSaveMs is
            // unchanged, so every later tick retries.
            dirty = false;
            lastSaveMs = System.currentTimeMillis();
        } catch (Exception e) {
            InteractMod.LOGGER.warn("ui prefs save: {}", e.toString());
        }
    }
}
