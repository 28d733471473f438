/*
 * Registers a key binding on the mod bus and a client tick handler on the Forge bus. At the end of
 * each tick with a local player, the handler builds the grayscale textures until they report
 * initialized. Once per session it stores the local colour under the player's UUID and sends it to
 * the server. Key presses open ZalsaLiaScreen when a player exists and f_91080_ is null.
 */
package com.zalsalia.client;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.client.gui.ZalsaLiaScreen;
import com.zalsalia.network.HakiNetworkHandler;
import com.zalsalia.network.PacketSetZalsaLia;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class ZalsaLiaClientEvents {
    /**
     * Defaults to the Insert key, and its name and category are translation keys.
     */
    public static final KeyMapping OPEN_COLOR_WHEEL = new KeyMapping(
            "key.zalsalia.open_wheel",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_INSERT,
            "key.categories.zalsalia");

    /**
     * Must be given the mod event bus so registerKeys runs during RegisterKeyMappingsEvent.
     * Otherwise the mapping is never registered.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(ZalsaLiaClientEvents::registerKeys);
        MinecraftForge.EVENT_BUS.register(new ForgeEvents());
    }

    public static void registerKeys(RegisterKeyMappingsEvent e) {
        e.register(OPEN_COLOR_WHEEL);
    }

    public static class ForgeEvents {
        /**
         * Per-instance state; init registers a single ForgeEvents instance, so there is one flag
         * for the client.
         */
        private boolean sentInitialSync = false;
        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent e) {
            // Client ticks fire for both START and END, and filtering keeps the body to one run
            // per tick.
            if (e.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // local player exists?
            if (mc.f_91074_ != null) {
                // Initialize dynamic grayscale textures
                if (!ArmamentTextureManager.isInitialized()) {
                    // Retried each tick until the flag is set, which happens on the first call
                    // that finds Minecraft and its texture manager.
                    ArmamentTextureManager.initGrayscaleTextures();
                }
                // Sends the locally stored color once per session. The flag is cleared whenever
                // f_91074_ is null, so rejoining sends it again; the entity owners are dropped then.
                if (!sentInitialSync) {
                    sentInitialSync = true;
                    // Initial color sync to server and client map
                    int col = ZalsaLiaManager.getLocalColor();
                    // Writes the colour into the local map at once as well as sending it, so the
                    // local entry exists before any server response.
                    ZalsaLiaManager.setColor(mc.f_91074_.m_20148_(), col);
                    HakiNetworkHandler.CHANNEL.sendToServer(new PacketSetZalsaLia(col));
                }
            } else {
                    sentInitialSync = false;
                    ZalsaLiaManager.clearEntityOwners();
                }
            // key pressed handling
            while (OPEN_COLOR_WHEEL.m_90857_()) {
                if (mc.f_91074_ != null && mc.f_91080_ == null) {
                    mc.m_91152_(new ZalsaLiaScreen());
                }
            }
        }
    }
}
