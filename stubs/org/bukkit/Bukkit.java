// Stand-in for Bukkit's static access to the server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Exact names only; Bukkit also matches prefixes.
     */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }
}
