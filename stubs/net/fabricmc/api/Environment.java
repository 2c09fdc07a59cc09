// Stand-in for Fabric Loader's API (net.fabricmc:fabric-loader is not served here): marks a class for one environment.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
