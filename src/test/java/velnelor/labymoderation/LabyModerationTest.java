/*
 * Runs the plugin inside the stub server, feeding console lines through System.in and checking
 * what it prints to System.out. Each call to run boots a fresh server and plugin, and the @Before
 * step deletes the saved messages and bans so every test starts without those files.
 */
package velnelor.labymoderation;

import velnelor.labymoderation.utils.LabyModProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import io.netty.buffer.Unpooled;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class LabyModerationTest {

    private final File folder = new File("plugins/LabyModeration");

    @Before
    public void emptyPluginsFolder() {
        new File(folder, "messages.yml").delete();
        new File(folder, "banned-players.yml").delete();
    }

    // Types the lines into a new server's console; gives back what it printed, with & for §.
    private static String run(String lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        Server.main(null);
        System.setOut(out);
        // Swapping § for & lets expected strings be written with & codes.
        return printed.toString("UTF-8").replace('\u00A7', '&');
    }

    @Test
    public void enableWritesMessagesKeepsEditsAndLoadsBans() throws Exception {
        // The first run bans Al, then stop disables the plugin; the second run must find that ban
        // and the edited message file.
        run("join Al\nforcedisablevoice Al\nstop\n");
        Path messages = new File(folder, "messages.yml").toPath();
        // Recolours texts that begin with &a before a placeholder, so &e in the output shows the
        // edited file was kept and read.
        Files.write(messages, new String(Files.readAllBytes(messages), "UTF-8").replace("&a%", "&e%").getBytes("UTF-8"));

        assertTrue(run("join Al\nforcedisablevoice Al\n").contains("[CONSOLE] &eAl has voice chat again.\n"));
    }

    @Test
    public void forceDisableVoiceBansLiftsAndAnswersBadNames() throws Exception {
        // In order: Al is banned, then freed, and a missing name and the never-joined Cy each get
        // an error; Bo is never named, so nothing is sent to him.
        assertEquals("[Al] labymod3:main voicechat {\"allowed\":false}\n[CONSOLE] &aAl lost voice chat.\n"
                + "[Al] &cYou lost voice chat.\n[Al] labymod3:main voicechat {\"allowed\":true}\n"
                + "[CONSOLE] &aAl has voice chat again.\n[Al] &aYou have voice chat again.\n"
                + "[CONSOLE] &cName a player.\n[CONSOLE] &cThat player is not online.\n",
                run("join Al\njoin Bo\nforcedisablevoice Al\nforcedisablevoice Al\nforcedisablevoice\nforcedisablevoice Cy\n"));
    }

    @Test
    public void voiceChatReportSwitchesOnlyBannedPlayersOff() throws Exception {
        // Both clients report voicechat, but only banned Al gets allowed false and a notice; Bo's
        // report comes after and adds no line, so the output ends with Al's.
        assertTrue(run("join Al\njoin Bo\nforcedisablevoice Al\nAl labymod voicechat\nBo labymod voicechat\n")
                .endsWith("[Al] labymod3:main voicechat {\"allowed\":false}\n[Al] &cYou are banned from voice chat.\n"));
    }

    @Test
    public void readStringTakesLongLengthsAndRefusesOverMax() {
        // Two length bytes plus 200 zero bytes, which decode as 200 NUL characters.
        byte[] message = new byte[202];
        message[0] = (byte) 0xC8; // 200 as a VarInt: its low 7 bits with the high bit set, then 1.
        message[1] = 1;

        assertEquals(new String(new byte[200]), LabyModProtocol.readString(Unpooled.wrappedBuffer(message), 200));
        assertThrows(IllegalArgumentException.class, () -> LabyModProtocol.readString(Unpooled.wrappedBuffer(message), 199));
    }
}
