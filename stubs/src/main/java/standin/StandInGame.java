// Stand-in host: what FML and the game do around the mod. It constructs a @Mod class as FML does,
// starts an integrated game (a server with the local player logged in, and the client with that
// player in its level), ticks the client, and hands key presses and mouse input to it.
package standin;

import java.awt.image.BufferedImage;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class StandInGame {
    public final MinecraftServer server = new MinecraftServer();
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    private final Minecraft mc = Minecraft.m_91087_();

    /** Constructs the @Mod class with a fresh mod bus, then posts RegisterKeyMappingsEvent on that bus. */
    public static RegisterKeyMappingsEvent loadMod(Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not a @Mod");
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.begin();
        modClass.getConstructor().newInstance();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        context.getModEventBus().post(keys);
        return keys;
    }

    public StandInGame(UUID playerId) {
        serverPlayer = new ServerPlayer(server.overworld, playerId);
        server.login(serverPlayer);
        player = new LocalPlayer(clientLevel, playerId);
        clientLevel.m_7967_(player);
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = player;
    }

    /** One client tick: its START and END phases. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void pressKey(int key) { KeyMapping.click(key); }

    public boolean click(double x, double y) { return mc.f_91080_.m_6375_(x, y, 0); }

    public boolean drag(double x, double y) { return mc.f_91080_.m_7979_(x, y, 0, 0, 0); }

    public boolean release(double x, double y) { return mc.f_91080_.m_6348_(x, y, 0); }

    /** Renders the open screen over a black world, one image pixel per GUI pixel. */
    public BufferedImage renderScreen() {
        BufferedImage image = new BufferedImage(mc.guiWidth, mc.guiHeight, BufferedImage.TYPE_INT_RGB);
        mc.f_91080_.m_88315_(new GuiGraphics(image), -1, -1, 0F);
        return image;
    }
}
