// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath, loads the mod's en_us.json and runs its
// `main` and `client` entrypoints, in that order, as a single-player game does.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2477;

public final class ModLoader {
    private ModLoader() {
    }

    public static void load() throws ReflectiveOperationException, IOException {
        JsonObject mod = readJson("fabric.mod.json");
        String id = mod.get("id").getAsString();
        readJson("assets/" + id + "/lang/en_us.json").entrySet()
                .forEach(entry -> class_2477.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) create(main)).onInitialize();
        for (JsonElement client : entrypoints.getAsJsonArray("client"))
            ((ClientModInitializer) create(client)).onInitializeClient();
    }

    /**
     * Only a plain class name is handled, built with its no-argument constructor; Fabric also
     * accepts object entries with an adapter and Class::member references to fields or methods.
     */
    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null)
                throw new IOException("Missing " + resource + " on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
