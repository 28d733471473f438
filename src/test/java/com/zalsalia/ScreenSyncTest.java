/*
 * Drives the colour screen through key presses, clicks and ticks on one shared game, then checks
 * the network packets' byte layout and handlers. The four ordered tests build on each other. The
 * first sends the join sync, the second opens the screen with Insert and leaves it open, the third
 * picks colours on it, and the fourth applies a colour and later cancels. The unannotated packet
 * test runs after them, under JUnit's default order. Results are read from rendered pixels, from
 * ZalsaLiaManager, from the config file and from the packets that server players receive.
 */
package com.zalsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalsalia.client.gui.ZalsaLiaScreen;
import com.zalsalia.network.PacketSetZalsaLia;
import com.zalsalia.network.PacketSyncActiveFog;
import com.zalsalia.network.PacketSyncEntityOwner;
import com.zalsalia.network.PacketSyncZalsaLia;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/** Jobs 2 to 5: the colour screen, picking, Apply and Cancel, and the join sync; then the packets. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreenSyncTest {
    /**
     * GLFW's key code for Insert.
     */
    private static final int INSERT = 260;
    // The 340 x 220 panel centred in the 427 x 240 GUI starts at (43, 10).
    private static final int AURA_X = 199, AURA_Y = 175, APPLY_X = 150, CANCEL_X = 260, BUTTON_Y = 210;

    @TempDir static Path gameDir;
    /**
     * Static and shared, because the ordered tests carry the game's state from one to the next.
     */
    static StandInGame game;
    static Minecraft mc = Minecraft.m_91087_();

    @BeforeAll
    static void start() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        StandInGame.loadMod(ZalsaLiaMod.class);
        game = new StandInGame(UUID.randomUUID());
    }

    @Test @Order(1)
    void joinSyncSendsTheColourOncePerAppearance() {
        // Messages received earlier are dropped, so only the syncs sent by these ticks are
        // counted.
        game.serverPlayer.received.clear();
        game.tick();
        assertEquals(1, syncsReceived());
        game.tick();
        // A second tick with the same player sends nothing more.
        assertEquals(1, syncsReceived());
        // Removing the local player for one tick and then restoring it counts as a new appearance,
        // which sends a second sync.
        mc.f_91074_ = null;
        game.tick();
        mc.f_91074_ = game.player;
        game.tick();
        assertEquals(2, syncsReceived());
        assertEquals(ZalsaLiaManager.DEFAULT_COLOR, ZalsaLiaManager.getAllColors().get(game.player.m_20148_()));
    }

    @Test @Order(2)
    void keyOpensTheScreenWhichPaintsThePanel() {
        game.pressKey(INSERT);
        game.tick();
        Screen screen = mc.f_91080_;
        assertInstanceOf(ZalsaLiaScreen.class, screen);

        BufferedImage shown = game.renderScreen();
        assertRgb(0x111217, shown.getRGB(44, 229), 2);           // panel
        assertRgb(0xE6194B, shown.getRGB(205, 68), 0);           // "Luffy Red" preset swatch
        assertRgb(ZalsaLiaManager.getLocalColor(), shown.getRGB(AURA_X, AURA_Y), 0);

        // Insert while the screen is open keeps the same screen instance rather than opening a new
        // one.
        game.pressKey(INSERT);
        game.tick();
        assertSame(screen, mc.f_91080_);
    }

    @Test @Order(3)
    void wheelSliderAndPresetsPickTheColour() {
        // A click straight below the wheel's centre (118, 100) on its rim: hue 0.75, full saturation.
        assertTrue(game.click(118, 148));
        // Hue 0.75 at the current brightness: (0.5, 1 and 0 scaled) gives 0x5B00B6, with the top
        // channel at 0xB6.
        assertRgb(0x5B00B6, auraShown(), 0);
        // Dragging on, even outside the wheel, follows the cursor: right of centre is hue 0.5.
        game.drag(250, 100);
        game.release(250, 100);
        assertRgb(0x00B6B6, auraShown(), 0);
        // The slider's left end gives the least brightness, 0.05.
        assertTrue(game.click(68, 164));
        // 0.05 * 255 = 12.75 → 0x0D on the two channels that hue 0.5 lights.
        assertRgb(0x000D0D, auraShown(), 0);
        assertTrue(game.click(240, 85));                         // "Zoro Green"
        assertRgb(0x2ECC71, auraShown(), 0);
    }

    @Test @Order(4)
    void applySavesStoresAndSyncsCancelSavesNothing() throws Exception {
        // A second player logs in, so the sync sent to other players can be seen.
        ServerPlayer other = new ServerPlayer(game.server.overworld, UUID.randomUUID());
        game.server.login(other);
        other.received.clear();
        Path config = FMLPaths.CONFIGDIR.get().resolve("zalsalia.txt");

        assertTrue(game.click(APPLY_X, BUTTON_Y));
        assertNull(mc.f_91080_);
        // The config file holds the colour as six uppercase hex digits.
        assertEquals("2ECC71", Files.readString(config));
        assertEquals(0x2ECC71, ZalsaLiaManager.getLocalColor());
        assertEquals(0x2ECC71, ZalsaLiaManager.getAllColors().get(game.player.m_20148_()));
        // The other player gets exactly one sync, carrying the UUID first and then the colour.
        assertEquals(1, other.received.size());
        FriendlyByteBuf sync = encoded((PacketSyncZalsaLia) other.received.get(0));
        assertEquals(game.player.m_20148_(), sync.m_130259_());
        assertEquals(0x2ECC71, sync.m_130242_());

        game.pressKey(INSERT);
        game.tick();
        // The wheel pick made here is discarded by Cancel.
        game.click(118, 148);
        assertTrue(game.click(CANCEL_X, BUTTON_Y));
        assertNull(mc.f_91080_);
        assertEquals("2ECC71", Files.readString(config));
        assertEquals(0x2ECC71, ZalsaLiaManager.getLocalColor());
        assertEquals(1, other.received.size());
    }

    @Test
    void packetsDecodeInTheOrderTheyEncodeAndKeep24Bits() {
        UUID id = UUID.randomUUID();
        // The alpha byte of 0xFF336699 is dropped on encode, and the colour is the buffer's only
        // content.
        FriendlyByteBuf set = encoded(new PacketSetZalsaLia(0xFF336699));
        assertEquals(0x336699, set.m_130242_());
        assertEquals(0, set.readableBytes());

        // Decoding reads the UUID, then the colour; handling stores 0x336699, again without the
        // alpha byte.
        FriendlyByteBuf syncIn = buffer().m_130077_(id).m_130130_(0xFF336699);
        new PacketSyncZalsaLia(syncIn).handle(() -> new NetworkEvent.Context(null));
        assertEquals(0x336699, ZalsaLiaManager.getAllColors().get(id));
        FriendlyByteBuf syncOut = encoded(new PacketSyncZalsaLia(id, 0xFF336699));
        assertEquals(id, syncOut.m_130259_());
        assertEquals(0x336699, syncOut.m_130242_());

        // The owner packet carries the entity id as an int first, then the UUID.
        new PacketSyncEntityOwner(buffer().writeInt(4242).m_130077_(id)).handle(() -> new NetworkEvent.Context(null));
        assertEquals(id, ZalsaLiaManager.getEntityOwner(4242));
        FriendlyByteBuf owner = encoded(new PacketSyncEntityOwner(4242, id));
        assertEquals(4242, owner.readInt());
        assertEquals(id, owner.m_130259_());

        // The fog packet carries the UUID first, then an int.
        new PacketSyncActiveFog(buffer().m_130077_(id).writeInt(40)).handle(() -> new NetworkEvent.Context(null));
        assertEquals(id, ZalsaLiaManager.getActiveFogCaster());
        FriendlyByteBuf fog = encoded(new PacketSyncActiveFog(id, 40));
        assertEquals(id, fog.m_130259_());
        assertEquals(40, fog.readInt());

        // With no sender the server ignores a colour request.
        new PacketSetZalsaLia(0x123456).handle(() -> new NetworkEvent.Context(null));
        assertFalse(ZalsaLiaManager.getAllColors().containsValue(0x123456));
    }

    private static int syncsReceived() {
        // Counts only the PacketSyncZalsaLia messages among everything received.
        return (int) game.serverPlayer.received.stream().filter(m -> m instanceof PacketSyncZalsaLia).count();
    }

    /**
     * Renders the whole screen on each call and reads the aura swatch pixel.
     */
    private static int auraShown() { return game.renderScreen().getRGB(AURA_X, AURA_Y); }

    private static void assertRgb(int expected, int argb, int tolerance) {
        // Compares the blue, green and red bytes at shifts 0, 8 and 16; alpha is ignored.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = expected >> shift & 0xFF, a = argb >> shift & 0xFF;
            assertTrue(Math.abs(e - a) <= tolerance, String.format("expected %06X, shown %06X", expected, argb & 0xFFFFFF));
        }
    }

    private static FriendlyByteBuf buffer() { return new FriendlyByteBuf(Unpooled.buffer()); }

    private static FriendlyByteBuf encoded(Object packet) {
        FriendlyByteBuf buf = buffer();
        // Any other object yields an empty buffer.
        if (packet instanceof PacketSetZalsaLia p) p.encode(buf);
        if (packet instanceof PacketSyncZalsaLia p) p.encode(buf);
        if (packet instanceof PacketSyncEntityOwner p) p.encode(buf);
        if (packet instanceof PacketSyncActiveFog p) p.encode(buf);
        return buf;
    }
}
