/*
 * Hands actions from any thread to the thread that calls tick. Callers add to a lock-free queue,
 * and each tick drains it, runs every entry through ActionExecutor, and reports the outcome to the
 * entry's callback.
 */
package io.alsazo.interact;

import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;

public final class ActionQueue {
    public static final ActionQueue INSTANCE = new ActionQueue();

    private final ConcurrentLinkedQueue<Pending> queue = new ConcurrentLinkedQueue<>();

    private ActionQueue() {}

    public void enqueue(String actionId, JsonObject params, ResultCallback callback) {
        queue.add(new Pending(actionId, params, callback));
    }

    public void tick(Minecraft client) {
        Pending p;
        // Polls until the queue is empty, so entries added during the drain also run this tick. A
        // failure is logged and reported as false with the exception message, or error when it has
        // none. Later entries still run.
        while ((p = queue.poll()) != null) {
            try {
                String msg = ActionExecutor.execute(client, p.actionId, p.params);
                p.callback.onResult(true, msg);
            } catch (Exception e) {
                InteractMod.LOGGER.warn("Action failed: {}", e.toString());
                p.callback.onResult(false, e.getMessage() != null ? e.getMessage() : "error");
            }
        }
    }

    public int depth() {
        return queue.size();
    }

    public record Pending(String actionId, JsonObject params, ResultCallback callback) {}

    @FunctionalInterface
    public interface ResultCallback {
        void onResult(boolean success, String message);
    }
}
