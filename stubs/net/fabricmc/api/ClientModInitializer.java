// Stand-in for Fabric Loader's API (net.fabricmc:fabric-loader is not served here): a client mod's entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
