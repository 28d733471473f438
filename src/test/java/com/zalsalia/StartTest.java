/*
 * Checks the mod's startup through StandInGame: a config line sets the local colour, and the
 * network channel, its four message types and the colour-wheel key are registered. It also checks
 * that a common hook and a client hook take effect and that every class the mixins target loads. A
 * second test walks the rules for parsing the config line. The first test must write the config
 * file before loadMod, which reads it during startup, while the second calls
 * ZalsaLiaManager.initConfigFile directly on a chosen folder.
 */
package com.zalsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalsalia.client.ZalsaLiaClientEvents;
import com.zalsalia.network.HakiNetworkHandler;
import com.zalsalia.network.PacketSetZalsaLia;
import com.zalsalia.network.PacketSyncActiveFog;
import com.zalsalia.network.PacketSyncEntityOwner;
import com.zalsalia.network.PacketSyncZalsaLia;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.minepiece.entity.model.EntityHaoshokuHaki2Model;
import net.mcreator.minepiece.procedures.AbilityHaoshokuProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/** Job 1: the start, and the config line it reads. */
class StartTest {
    /**
     * A new folder for each test; the first test points FMLPaths here, so the config folder lies
     * beneath it.
     */
    @TempDir Path gameDir;

    @Test
    void startLoadsColourRegistersChannelAndKeyAndMixinsApply() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        // Written before loadMod, since the colour is read during startup.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("zalsalia.txt"), "#2ECC71\n");

        RegisterKeyMappingsEvent keys = StandInGame.loadMod(ZalsaLiaMod.class);

        assertEquals(0x2ECC71, ZalsaLiaManager.getLocalColor());
        assertEquals("zalsalia:main", HakiNetworkHandler.CHANNEL.getName().toString());
        // Ids are checked together with their types, so reordering the registrations fails this.
        assertEquals(Map.of(0, PacketSetZalsaLia.class, 1, PacketSyncZalsaLia.class, 2, PacketSyncEntityOwner.class,
                3, PacketSyncActiveFog.class), HakiNetworkHandler.CHANNEL.registeredMessages());
        assertEquals(List.of(ZalsaLiaClientEvents.OPEN_COLOR_WHEEL), keys.registered);

        // A common hook: the ability's fog broadcast reaches the logged-in player.
        StandInGame game = new StandInGame(UUID.randomUUID());
        AbilityHaoshokuProcedure.execute(game.server.overworld, game.serverPlayer, ItemStack.f_41583_);
        assertTrue(game.serverPlayer.received.stream().anyMatch(m -> m instanceof PacketSyncActiveFog));
        // A client hook: the haki model answers the white texture.
        assertEquals(new ResourceLocation("zalsalia", "textures/entities/haki_white.png"),
                new EntityHaoshokuHaki2Model().getTextureResource(null));
        // Every target of the config loads with its mixins applied (a failed one would not load).
        for (String target : List.of("net.mcreator.lostcentury.compat.MinePieceBridge",
                "net.mcreator.lostcentury.feature.haki.HaoshokuColors",
                "net.mcreator.minepiece.procedures.HaoshokuHakiProcedure",
                "net.mcreator.minepiece.procedures.GalaxyImpactProcedure",
                "net.mcreator.minepiece.procedures.ImpactWaveProcedure",
                "net.mcreator.minepiece.procedures.AIImpactWaveProcedure",
                "net.mcreator.minepiece.procedures.SetRangedAmmoProcedure",
                "net.mcreator.minepiece.procedures.ComputeFogColorProcedure",
                "net.mcreator.minepiece.procedures.ClientAnimationCounterProcedure",
                "net.mcreator.minepiece.client.renderer.EntityHaoshokuHaki2Renderer",
                "net.mcreator.minepiece.entity.layer.EntityImpactWaveLayer",
                "net.mcreator.minepiece.entity.layer.TotMusicaEnergyLayer",
                "net.mcreator.minepiece.client.particle.ParticleThunderBlackParticle",
                "net.mcreator.minepiece.client.particle.ParticleThunderDarkBlueParticle",
                "net.mcreator.minepiece.client.particle.ParticleFlashRedParticle",
                "net.mcreator.minepiece.client.particle.ParticleFlashRedSmallParticle",
                "net.minecraft.client.renderer.ItemInHandRenderer",
                "net.minecraft.client.renderer.texture.SimpleTexture",
                "net.minecraft.client.renderer.texture.SpriteContents",
                "net.minecraftforge.client.event.RenderArmEvent",
                "com.kleiders.kleidersplayerrenderer.KleidersPlayerAnimatedRenderer")) {
            // Loading the class applies its mixins; one that fails to apply throws here and fails
            // the test.
            Class.forName(target);
        }
    }

    @Test
    void configLineRules() throws Exception {
        // No leading # is needed. Cases run in order, each starting from the colour the one before
        // left in ZalsaLiaManager.
        assertEquals(0x2ECC71, loaded("2ECC71\n"));
        // Whitespace is trimmed and lowercase hex is accepted; only the first line counts, so
        // FFFFFF below it is ignored.
        assertEquals(0x3498DB, loaded("  #3498db  \nFFFFFF\n"));
        // Blank and unparseable lines keep the colour held before.
        assertEquals(0x3498DB, loaded("\n"));
        assertEquals(0x3498DB, loaded("#GGGGGG\n"));
        // Eight hex digits count as unparseable, so the colour stays 0x3498DB.
        assertEquals(0x3498DB, loaded("FFFFFFFF\n"));
    }

    /**
     * Writes the line straight into the test folder, not the config folder, and returns the colour
     * initConfigFile leaves.
     */
    private int loaded(String line) throws Exception {
        Files.writeString(gameDir.resolve("zalsalia.txt"), line);
        ZalsaLiaManager.initConfigFile(gameDir.toFile());
        return ZalsaLiaManager.getLocalColor();
    }
}
