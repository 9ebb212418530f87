/*
 * Common entry point holding the shared mod id, logger and the bridge port that the client HTTP
 * server binds. Initialization only logs.
 */
package io.alsazo.interact;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Interact mod — gift→game channel. */
public final class InteractMod implements ModInitializer {
    public static final String MOD_ID = "alsazo_interact";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final int BRIDGE_PORT = 8790;

    @Override
    public void onInitialize() {
        LOGGER.info("Alsazo Interact loaded — gift→game HTTP on :{}", BRIDGE_PORT);
    }
}
