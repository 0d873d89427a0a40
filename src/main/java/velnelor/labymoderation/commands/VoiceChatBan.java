/*
 * Handles the forcedisablevoice command, which flips a player's voice chat ban on or off. The
 * banned players' UUID strings sit in a static list shared by all instances. The constructor binds
 * the command and loads that list from banned-players.yml, so FileTracker must already have its
 * plugin set. Each ban change updates the list, sends the player a LabyMod voicechat message with
 * allowed set to false or true, and rewrites the whole file.
 */
package velnelor.labymoderation.commands;

import com.google.gson.JsonObject;

import velnelor.labymoderation.LabyModeration;
import velnelor.labymoderation.utils.FileTracker;
import velnelor.labymoderation.utils.LabyModProtocol;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class VoiceChatBan implements CommandExecutor {

    LabyModeration plugin;
    /**
     * UUID strings rather than names, so a ban follows the account; static so
     * getVoiceBannedPlayers can return it without an instance.
     */
    static ArrayList<String> voiceBannedPlayers;

    public VoiceChatBan(LabyModeration plugin) {
        this.plugin = plugin;
        plugin.getCommand("forcedisablevoice").setExecutor(this);
        reloadVoiceBannedPlayers();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length > 0) {
            Player player;
            // Bukkit.getPlayer looks only at online players, so an offline name ends in the
            // invalid-playername message.
            if ((player = Bukkit.getPlayer(args[0])) != null) {
                // The same command toggles: a banned target is unbanned, anyone else is banned.
                if (isBanned(player)) {
                    removeBan(player);
                    sender.sendMessage(FileTracker.getMessage("unbanned-player").replace("%player%", player.getName()));
                    player.sendMessage(FileTracker.getMessage("you-are-no-longer-banned"));
                } else {
                    addBan(player);
                    sender.sendMessage(FileTracker.getMessage("banned-player").replace("%player%", player.getName()));
                    player.sendMessage(FileTracker.getMessage("you-are-now-banned"));
                }
            } else {
                sender.sendMessage(FileTracker.getMessage("invalid-playername"));
            }
        } else {
            sender.sendMessage(FileTracker.getMessage("missing-playername"));
        }
        // Returning true keeps Bukkit from printing the usage text, since every branch has already
        // sent its own message.
        return true;
    }

    public void saveVoiceBannedPlayers() {
        YamlConfiguration yaml = new YamlConfiguration();
        // Stored under the key banned, which reloadVoiceBannedPlayers reads back on the next
        // start.
        yaml.set("banned", getVoiceBannedPlayers());
        FileTracker.saveFile("banned-players.yml", yaml);
    }

    public void addBan(Player player) {
        voiceBannedPlayers.add(player.getUniqueId().toString());
        toggleVoiceChat(player, false);
        saveVoiceBannedPlayers();
    }

    public void removeBan(Player player) {
        voiceBannedPlayers.remove(player.getUniqueId().toString());
        toggleVoiceChat(player, true);
        saveVoiceBannedPlayers();
    }

    public static ArrayList<String> getVoiceBannedPlayers() {
        return voiceBannedPlayers;
    }

    private static void reloadVoiceBannedPlayers() {
        // A missing file gives an empty YamlConfiguration, so getList returns null and the check
        // below starts an empty list.
        voiceBannedPlayers = (ArrayList<String>) FileTracker.getFile("banned-players.yml").getList("banned");
        if (voiceBannedPlayers == null) {
            voiceBannedPlayers = new ArrayList<String>();
        }
    }

    /**
     * Only a message to the player's client; whether the ban is kept depends on the list, not on
     * this call.
     */
    public void toggleVoiceChat(Player player, boolean allowed) {
        JsonObject object = new JsonObject();
        object.addProperty("allowed", allowed);
        LabyModProtocol.sendLabyModMessage(player, "voicechat", object);
    }

    public boolean isBanned(Player player) {
        return voiceBannedPlayers.contains(player.getUniqueId().toString());
    }

}
