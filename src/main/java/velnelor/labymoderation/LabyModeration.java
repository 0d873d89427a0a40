package velnelor.labymoderation;

import velnelor.labymoderation.commands.VoiceChatBan;
import velnelor.labymoderation.utils.FileTracker;
import velnelor.labymoderation.utils.LabyModProtocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public final class LabyModeration extends JavaPlugin implements PluginMessageListener {

    private VoiceChatBan vcb;

    @Override
    public void onEnable() {
        // Only this channel is registered, so the check in onPluginMessageReceived should never
        // reject a message in practice.
        getServer().getMessenger().registerIncomingPluginChannel(this, "labymod3:main", this);
        getServer().getMessenger().registerOutgoingPluginChannel(this, "labymod3:main");
        // Must run before VoiceChatBan, which reads banned-players.yml through FileTracker's
        // static plugin field.
        new FileTracker(this); // generate messages.yml, make plugin folder
        vcb = new VoiceChatBan(this); // Start the voice chat ban
    }

    @Override
    public void onDisable() {
        vcb.saveVoiceBannedPlayers(); // Disabled, save all vc banned players
    }


    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals("labymod3:main")) {
            return;
        }
        // The first field of every LabyMod message is the key string; anything after it is ignored
        // here.
        ByteBuf buf = Unpooled.wrappedBuffer(message);

        String key = LabyModProtocol.readString(buf, Short.MAX_VALUE); // The message key is the only thing we care about
        switch (key) {
            case "voicechat":
                // The client reported a voice chat message, so a banned player is disabled again
                // each time.
                if (vcb.isBanned(player)) { // Only block players who are banned
                    vcb.toggleVoiceChat(player, false);
                    player.sendMessage(FileTracker.getMessage("you-are-banned"));
                }
                break;
        }
    }
}
