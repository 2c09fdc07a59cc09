// Stand-in for Fabric Loader's API (net.fabricmc:fabric-loader is not served here): the environment a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
