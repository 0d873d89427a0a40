// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private static JavaPlugin loaded;
    private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    private final Map<String, Command> commands = new HashMap<>();

    public JavaPlugin() {
        loaded = this;
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // Gives the last plugin constructed, cast; Bukkit looks up the plugin owning that class.
        return clazz.cast(loaded);
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A plain logger named after the class; Bukkit's prefixes the plugin name.
        return Logger.getLogger(getClass().getName());
    }

    // Null for a command that plugin.yml does not declare.
    public Command getCommand(String name) {
        return commands.get(name);
    }

    public File getDataFolder() {
        return new File("plugins", (String) description.get("name"));
    }

    // Never replaces a file: Files.copy refuses an existing one.
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(getDataFolder(), resourcePath);
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/" + resourcePath)) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
