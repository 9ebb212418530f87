package io.alsazo.interact;

/** Client-only flags for Interact. */
public final class InteractClientConfig {
    /**
     * Single shared instance. Its flags are plain fields with no synchronization.
     */
    public static final InteractClientConfig INSTANCE = new InteractClientConfig();

    /** Whether client-side live effects are enabled. */
    public boolean clientLiveEffects = true;

    private InteractClientConfig() {}

    /**
     * Called every client tick, so it must stay cheap.
     */
    public void tickSync() {
        // Currently does nothing.
    }
}
