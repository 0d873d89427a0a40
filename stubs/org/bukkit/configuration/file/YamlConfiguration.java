// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final Map<String, Object> values = new HashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) {
                config.values.putAll(loaded);
            }
        } catch (IOException e) {
            // A missing file throws, where Bukkit returns an empty configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    /**
     * A non-list value throws, where Bukkit returns null.
     */
    public List<?> getList(String path) {
        return (List<?>) values.get(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        Files.write(file.toPath(), new Yaml().dump(values).getBytes("UTF-8"));
    }
}
