// Stand-in for a Bukkit server, its plugin messenger and its console.
package org.bukkit;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.yaml.snakeyaml.Yaml;

public class Server {

    // Online players by lower-case name.
    final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();
    private final Set<String> outgoing = new HashSet<>();

    // The server is its own messenger, for the one plugin that it runs.
    public Server getMessenger() {
        return this;
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.put(channel, listener);
    }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(channel);
    }

    /**
     * The plugin is ignored, so a channel registered by anyone counts. Bukkit checks per plugin.
     */
    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(channel);
    }

    // Lines: "join NAME", "NAME labymod KEY" (sent by that player's LabyMod client), a command, "stop".
    public static void main(String[] args) throws Exception {
        Server server = Bukkit.server = new Server();
        Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
        plugin.onEnable();
        Scanner in = new Scanner(System.in, "UTF-8");
        // Both "stop" and the end of input end the loop, and either way the plugin is disabled.
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            String[] words = line.split(" ");
            Player player = Bukkit.getPlayer(words[0]);
            Command command = plugin.getCommand(words[0]);
            if (words.length == 2 && words[0].equals("join")) {
                server.players.put(words[1].toLowerCase(), new Player(words[1]));
            } else if (words.length == 3 && words[1].equals("labymod") && player != null) {
                // A typed KEY is under 128 bytes, so its VarInt length is one byte.
                byte[] key = words[2].getBytes("UTF-8");
                byte[] message = ByteBuffer.allocate(key.length + 1).put((byte) key.length).put(key).array();
                server.incoming.get("labymod3:main").onPluginMessageReceived("labymod3:main", player, message);
            } else if (command != null) {
                command.execute(() -> "CONSOLE", words[0], Arrays.copyOfRange(words, 1, words.length));
            } else {
                System.out.println("Unknown command");
            }
        }
        plugin.onDisable();
    }
}
