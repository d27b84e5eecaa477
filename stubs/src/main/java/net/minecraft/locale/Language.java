// Stand-in for Minecraft's Language: English strings from every assets/*/lang/en_us.json in the classpath's folders.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Folders inside jars are skipped here; the game reads lang files from every
                // resource pack, jars included, for the chosen language.
                if (!url.getProtocol().equals("file")) continue;
                try (var dirs = Files.list(Path.of(url.toURI()))) {
                    for (Path dir : dirs.toList()) {
                        Path file = dir.resolve("lang/en_us.json");
                        if (!Files.exists(file)) continue;
                        try (Reader r = Files.newBufferedReader(file)) {
                            Map<?, ?> m = new Gson().fromJson(r, Map.class);
                            m.forEach((k, v) -> strings.put((String) k, (String) v));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the lang files", e);
        }
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
