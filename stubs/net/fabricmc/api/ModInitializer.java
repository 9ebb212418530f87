// Stand-in for Fabric's "main" entrypoint (stubs/).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
