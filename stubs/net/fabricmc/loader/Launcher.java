// Stand-in for Minecraft with Fabric Loader: does the host's part for a client mod, and no more.
// It reads the client entrypoint named in fabric.mod.json on the classpath, creates it and calls onInitializeClient().
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

public class Launcher {
    public static void main(String[] args) throws Exception {
        try (Reader reader = new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ClientModInitializer mod = (ClientModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance();
                // Unlike the real game, nothing runs after the entrypoints return.
                mod.onInitializeClient();
            }
        }
    }
}
