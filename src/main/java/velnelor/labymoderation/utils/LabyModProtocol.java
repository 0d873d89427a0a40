/*
 * Builds LabyMod messages as two length-prefixed UTF-8 strings, a key then the JSON body's text,
 * and sends them to one player on the labymod3:main channel; readString decodes one such string
 * from received bytes.
 */
package velnelor.labymoderation.utils;

import com.google.gson.JsonObject;

import velnelor.labymoderation.LabyModeration;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LabyModProtocol {

    public static void sendLabyModMessage(Player player, String key, JsonObject messageContent) {
        ByteBuf buf = Unpooled.buffer();
        writeString(buf, key);
        writeString(buf, messageContent.toString());
        // Bukkit refuses to send on a channel the plugin has not registered for outgoing messages.
        player.sendPluginMessage(JavaPlugin.getPlugin(LabyModeration.class), "labymod3:main", ByteBufUtil.getBytes(buf));
    }

    // A string is its UTF-8 length as a VarInt (7 bits a byte, low first, high bit if more), then its bytes.
    public static String readString(ByteBuf buf, int maxLength) {
        int length = 0;
        // part starts at 0x80 so at least one byte is always read.
        for (int shift = 0, part = 0x80; part > 0x7F; shift += 7) {
            part = buf.readUnsignedByte();
            length |= (part & 0x7F) << shift;
        }
        // maxLength bounds the UTF-8 byte count, not characters, and is checked before any string
        // bytes are read.
        if (length > maxLength) {
            throw new IllegalArgumentException("String too long");
        }
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    private static void writeString(ByteBuf buf, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        // For a length of 300 this writes 0xAC (44 with the high bit), then 2.
        for (; length > 0x7F; length >>>= 7) {
            buf.writeByte(length & 0x7F | 0x80);
        }
        buf.writeByte(length).writeBytes(bytes);
    }

}
