// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {

    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Fixed for a name, as on an offline-mode server.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // Prints the channel and each string of the message: a VarInt length, then UTF-8.
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!source.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Not registered to send on " + channel);
        }
        String line = channel;
        // Bukkit sends the bytes unread. This stub fails on any message that is not made of
        // length-prefixed strings.
        for (ByteBuf buf = Unpooled.wrappedBuffer(message); buf.isReadable(); ) {
            int length = 0;
            for (int shift = 0, part = 0x80; part > 0x7F; shift += 7) {
                part = buf.readUnsignedByte();
                length |= (part & 0x7F) << shift;
            }
            line += " " + buf.readCharSequence(length, StandardCharsets.UTF_8);
        }
        sendMessage(line);
    }
}
