/*
 * Loads and saves YAML files in the plugin's data folder through static methods that use the
 * plugin set by the constructor, so one instance must be built before any of them is called. The
 * constructor copies the bundled messages.yml on first run and keeps it loaded; getMessage reads
 * lines from it and turns & codes into chat colors.
 */
package velnelor.labymoderation.utils;

import velnelor.labymoderation.LabyModeration;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileTracker {

    private static LabyModeration plugin;
    // Files that have to work for this plugin to function
    private static FileConfiguration messages;

    public FileTracker(LabyModeration plugin) {
        FileTracker.plugin = plugin;
        // Generate the files
        reloadMessages();
        // Make the plugin folder if it doesn't exist
        makePluginFolder();
    }

    private void makePluginFolder() {
        File file = plugin.getDataFolder();
        if (!file.isDirectory()) {
            file.mkdir();
        }
    }

    private void reloadMessages() {
        messages = saveDefaultCustomConfig("messages.yml");
    }

    public static YamlConfiguration getFile(String file) {
        // An absent file returns an empty configuration instead of failing, so callers see null
        // for every key.
        File f = new File(plugin.getDataFolder() + "/" + file);
        if (f.exists()) {
            return YamlConfiguration.loadConfiguration(f);
        } else {
            return new YamlConfiguration();
        }
    }

    public static void saveFile(String file, YamlConfiguration yaml) {
        File f = new File(plugin.getDataFolder() + "/" + file);
        try {
            yaml.save(f);
        } catch (IOException e) {
            // Only a warning is logged; the caller gets no error and its in-memory data stays as
            // it was.
            plugin.getLogger().warning("Could not save " + file + ".");
        }
    }

    public static String getMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString(message));
    }

    private FileConfiguration saveDefaultCustomConfig(String config) {
        File configFile = new File(plugin.getDataFolder(), config);
        if (!configFile.exists()) {
            // The resource is copied only when absent, so edits to messages.yml survive restarts.
            plugin.saveResource(config, false);
        }
        return YamlConfiguration.loadConfiguration(configFile);
    }

}
