// Stand-in for Minecraft's Language: English strings from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
                for (Path dir : list(url.toURI())) {
                    Path file = dir.resolve("lang/en_us.json");
                    if (!Files.exists(file)) continue;
                    try (Reader r = Files.newBufferedReader(file)) {
                        Map<?, ?> m = new Gson().fromJson(r, Map.class);
                        m.forEach((k, v) -> strings.put((String) k, (String) v));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the lang files", e);
        }
    }

    /** The folders under a classpath root, in a directory or in a jar. */
    public static List<Path> list(URI uri) throws Exception {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        try (var s = Files.list(Path.of(uri))) {
            return s.toList();
        }
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
