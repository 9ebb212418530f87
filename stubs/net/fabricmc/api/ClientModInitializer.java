// Stand-in for Fabric's "client" entrypoint (stubs/).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
