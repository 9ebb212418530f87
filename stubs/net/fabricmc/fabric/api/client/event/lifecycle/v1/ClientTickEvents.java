// Stand-in for Fabric API's client tick events (stubs/): listeners run in the order they
// registered.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event<T> {
        /**
         * A public list, whereas Fabric's Event is called through invoker().
         */
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener) {
            listeners.add(listener);
        }
    }
}
