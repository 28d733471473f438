/*
 * Checks the client-side colouring from end to end: fog, glow, haki entity layers, particles, held
 * weapons, arm and player-renderer buffers, texture greying and the animation counter. It then
 * checks the colour lookup, tint and weapon rules these effects rest on. Each test gets a fresh
 * game, and start resets the static local colour and fog caster, because that state outlives a
 * single test. Colours are set up through owner, which stores a colour under a random UUID, and
 * through owned, which ties an entity id to such an owner before the entity joins the client
 * level. Drawn colours are read back from a BufferSource as RGBA ints, with a tolerance of one per
 * channel.
 */
package com.zalsalia;

import static com.zalsalia.ZalsaLiaManager.*;
import static net.mcreator.minepiece.procedures.ClientAnimationCounterProcedure.getAnimationCounter;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zalsalia.client.HakiTintBufferSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

import com.kleiders.kleidersplayerrenderer.KleidersPlayerAnimatedRenderer;
import net.mcreator.lostcentury.feature.haki.HaoshokuColors;
import net.mcreator.lostcentury.feature.haki.HaoshokuColors.Glow;
import net.mcreator.minepiece.client.particle.ParticleFlashRedParticle;
import net.mcreator.minepiece.client.particle.ParticleFlashRedSmallParticle;
import net.mcreator.minepiece.client.particle.ParticleThunderBlackParticle;
import net.mcreator.minepiece.client.particle.ParticleThunderDarkBlueParticle;
import net.mcreator.minepiece.client.renderer.EntityHaoshokuHaki2Renderer;
import net.mcreator.minepiece.client.renderer.EntityImpactWaveRenderer;
import net.mcreator.minepiece.client.renderer.TotMusicaEnergyRenderer;
import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.mcreator.minepiece.entity.TotMusicaEnergyEntity;
import net.mcreator.minepiece.entity.model.EntityHaoshokuHaki2Model;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.minepiece.procedures.ClientAnimationCounterProcedure;
import net.mcreator.minepiece.procedures.ComputeFogColorProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/** Jobs 9 to 16: the client effects through the mixins as applied, then the rules they rest on. */
class ClientEffectsTest {
    @TempDir static Path gameDir;
    static final int BLUE = 0x3498DB;
    /**
     * Opaque white as RGBA, the colour an untinted vertex keeps; the held and tint results are
     * compared with it.
     */
    static final int[] PLAIN = {255, 255, 255, 255};
    static final String ARMAMENT = "hakminepiece:textures/entities/armament_haki.png";
    static final String STEVE = "minecraft:textures/entity/steve.png";
    /**
     * A render-type key string, the form in which BufferSource.buffers is keyed, not a texture
     * path.
     */
    static final String WHITE = rt("zalsalia:textures/entities/haki_white.png");
    /**
     * Replaced before each test, so entities and players added by one test do not carry into the
     * next.
     */
    StandInGame game;

    @BeforeAll
    static void load() throws Exception {
        // Runs before the mod loads, so paths resolved through FMLPaths land in the temporary
        // directory.
        FMLPaths.loadAbsolutePaths(gameDir);
        StandInGame.loadMod(ZalsaLiaMod.class);
    }

    @BeforeEach
    void start() {
        game = new StandInGame(UUID.randomUUID()); // the local player at the origin
        // Each test restarts from a BLUE local colour; setActiveFogCaster(null, 0) clears a caster
        // left behind by job9 or particleColourResolution.
        setLocalColor(BLUE);
        setActiveFogCaster(null, 0);
    }

    @Test
    void job9FogTakesTheCastersColourScaled() {
        // The incoming channel 0x50 sets the scale, 80/255 ≈ 0.314: the caster's 0xFF becomes 0x50
        // and its 0x80 becomes 40 = 0x28, giving 0xFF502800. The one-argument call, with 0x50 in
        // blue, gives the same result.
        setActiveFogCaster(owner(0xFF8000), 100);
        ComputeFogColorProcedure.setColor(0.5F, 0xFF500000);
        assertEquals(0xFF502800, ComputeFogColorProcedure.fogColor);
        ComputeFogColorProcedure.setColor(0xFF000050);
        assertEquals(0xFF502800, ComputeFogColorProcedure.fogColor);
        // A mixed input such as 0xFF123456 comes back unchanged even with a live caster, as does
        // 0x500000 below, whose alpha byte is zero.
        ComputeFogColorProcedure.setColor(0.5F, 0xFF123456);
        assertEquals(0xFF123456, ComputeFogColorProcedure.fogColor);
        // An expired caster counts as none: the fallback 0xE6194B, scaled.
        setActiveFogCaster(owner(0xFF8000), -1);
        // Fallback worked through: 0xE6 * 80/255 = 72.2 → 0x48, 0x19 → 7.8 → 7 and 0x4B → 23.5 →
        // 0x17, so the channels are truncated, not rounded.
        ComputeFogColorProcedure.setColor(0.5F, 0xFF005000);
        assertEquals(0xFF480717, ComputeFogColorProcedure.fogColor);
        ComputeFogColorProcedure.setColor(0xFF500050);
        assertEquals(0xFF480717, ComputeFogColorProcedure.fogColor);
        ComputeFogColorProcedure.setColor(0x500000);
        assertEquals(0x500000, ComputeFogColorProcedure.fogColor);
    }

    @Test
    void job10GlowIsTheRenderedColour() {
        // With no rendering player, the glow is the local colour, which is BLUE from start.
        assertEquals(new Glow(0x34, 0x98, 0xDB), glow(null));
        assertEquals(new Glow(0x2E, 0xCC, 0x71), glow(owner(0x2ECC71)));
        // Luminance under 0.15 and over 0.85 take the fixed glows.
        assertEquals(new Glow(45, 15, 40), glow(owner(0x262626)));
        // The limits are strict at one grey step: 0x26 = 38/255 ≈ 0.149 falls under 0.15 and takes
        // the fixed dark glow, while 0x27 ≈ 0.153 passes as is. Likewise 0xD9 ≈ 0.851 is over
        // 0.85, and 0xD8 ≈ 0.847 is not.
        assertEquals(new Glow(0x27, 0x27, 0x27), glow(owner(0x272727)));
        assertEquals(new Glow(215, 215, 225), glow(owner(0xD9D9D9)));
        assertEquals(new Glow(0xD8, 0xD8, 0xD8), glow(owner(0xD8D8D8)));
        // The rendering player is static state read by HaoshokuColors, so it is cleared here for
        // the tests that follow.
        setCurrentRenderingPlayer(null);
    }

    @Test
    void job11HakiEntitiesDrawWhiteInTheOwnersColour() {
        // The owner is recorded under the entity id before the entity joins the level. The model
        // then picks the white texture, and the renderer supplies BLUE as the vertex colour.
        EntityHaoshokuHaki2Entity haki = owned(new EntityHaoshokuHaki2Entity(game.clientLevel), BLUE, 0);
        assertEquals(new ResourceLocation("zalsalia", "textures/entities/haki_white.png"),
                new EntityHaoshokuHaki2Model().getTextureResource(haki));
        BufferSource b = new BufferSource();
        new EntityHaoshokuHaki2Renderer().render(haki, 0, 0, new PoseStack(), b, 0);
        assertEquals(List.of(WHITE), List.copyOf(b.buffers.keySet()));
        assertRgba(new int[]{0x34, 0x98, 0xDB, 255}, last(b, WHITE));
        // Layers: mid colours as is; dark at 15%, alpha held at 1; bright at ~80%, alpha 0.85.
        int[][] cases = {{BLUE, 0x34, 0x98, 0xDB, 255}, {0x101010, 2, 2, 2, 255}, {0xF0F0F0, 192, 192, 192, 216}};
        for (int[] c : cases) {
            // Each renderer draws into its own buffer source, so the two-buffer count below checks
            // one renderer alone.
            BufferSource wave = new BufferSource(), tot = new BufferSource();
            new EntityImpactWaveRenderer().render(owned(new EntityImpactWaveEntity(game.clientLevel), c[0], 0), 0, 0, new PoseStack(), wave, 0);
            new TotMusicaEnergyRenderer().render(owned(new TotMusicaEnergyEntity(game.clientLevel), c[0], 0), 0, 0, new PoseStack(), tot, 0);
            for (BufferSource layered : List.of(wave, tot)) {
                assertEquals(2, layered.buffers.size(), "the model, then only the white layer: " + layered.buffers.keySet());
                assertRgba(Arrays.copyOfRange(c, 1, 5), last(layered, WHITE));
            }
        }
    }

    @Test
    void job12ParticlesTakeTheImpactOwnersColourAndKeepIt() {
        for (int colour : new int[]{BLUE, 0x101010}) {
            // The two waves stand 100 blocks apart, so the particles at x + 1 beside the second
            // wave are far outside the 16-block reach of the first.
            double x = colour == BLUE ? 100 : 200;
            owned(new EntityImpactWaveEntity(game.clientLevel), colour, x);
            // Shifting right by 16 needs no mask, because every colour here fits in 24 bits.
            float[] own = {(colour >> 16) / 255F, (colour >> 8 & 0xFF) / 255F, (colour & 0xFF) / 255F};
            // The flash particles of the dark colour get 0.02 per channel rather than the owner's
            // raw colour, while the thunder particles keep the raw colour.
            float[] flash = colour == BLUE ? own : new float[]{0.02F, 0.02F, 0.02F};
            Map<Particle, float[]> expected = Map.of(
                    new ParticleThunderBlackParticle(game.clientLevel, x + 1, 0, 0, 0, 0, 0, null), own,
                    new ParticleThunderDarkBlueParticle(game.clientLevel, x + 1, 0, 0, 0, 0, 0, null), own,
                    new ParticleFlashRedParticle(game.clientLevel, x + 1, 0, 0, 0, 0, 0, null), flash,
                    new ParticleFlashRedSmallParticle(game.clientLevel, x + 1, 0, 0, 0, 0, 0, null), flash);
            // The colour is checked again after one m_5989_ call, so a particle that changes its
            // colour on a tick fails here.
            expected.forEach((p, want) -> {
                assertArrayEquals(want, p.color(), 1e-4F, p.getClass().getSimpleName());
                p.m_5989_();
                assertArrayEquals(want, p.color(), 1e-4F, p.getClass().getSimpleName() + " after a tick");
            });
        }
    }

    @Test
    void job13WeaponOfAnArmamentUserIsDrawnInTheWeaponColour() {
        Item sword = new SwordItem(new Item.Properties());
        assertRgba(PLAIN, held(game.player, sword));
        armament(game.player);
        // Worked for blue: 219 * 0.6 = 131, truncated, then 0.12 * 255 + 0.88 * 131 = 145.9 → 145.
        // Red 52 → 31 → 57.9 → 57.
        assertRgba(new int[]{57, 110, 145, 255}, held(game.player, sword)); // 0x3498DB * 0.6, soft highlight
        // Only weapons are tinted: a pickaxe and a food item stay plain, even in the armament
        // holder's hand.
        assertRgba(PLAIN, held(game.player, new PickaxeItem(new Item.Properties())));
        assertRgba(PLAIN, held(game.player, new Item(new Item.Properties().food())));
    }

    @Test
    void job14ArmAndKleidersBuffersTintArmament() {
        // BLUE with only the soft highlight: 0.12 * 255 + 0.88 * 52 = 76.4, and likewise 152 →
        // 164.4 and 219 → 223.3, each truncated.
        int[] tinted = {76, 164, 223, 255};
        BufferSource b = new BufferSource();
        // The event's buffer source writes into b, so both draws below land in b under their own
        // render types.
        MultiBufferSource arm = new RenderArmEvent(new PoseStack(), b, game.player).getMultiBufferSource();
        for (String tex : List.of(ARMAMENT, STEVE)) {
            // Each vertex is submitted as opaque white; only the one drawn with the armament
            // texture comes back tinted.
            arm.m_6299_(RenderType.m_234338_(new ResourceLocation(tex))).m_85950_(1, 1, 1, 1).m_5752_();
        }
        assertRgba(tinted, last(b, rt(ARMAMENT)));
        assertRgba(PLAIN, last(b, rt(STEVE)));
        // Besides the armament skin, a thunder particle texture used as a skin is tinted too,
        // while the Steve skin is not.
        for (String skin : List.of(ARMAMENT, "minepiece:textures/entities/particle_thunder_black.png", STEVE)) {
            BufferSource k = new BufferSource();
            new KleidersPlayerAnimatedRenderer(new ResourceLocation(skin)).render(game.player, 0, 0, new PoseStack(), k, 0);
            assertRgba(skin.equals(STEVE) ? PLAIN : tinted, last(k, rt(skin)));
        }
    }

    @Test
    void job15TexturesGreyWhitenAndArmamentTemplatesRegister() throws Exception {
        SimpleTexture thunder = new SimpleTexture(new ResourceLocation("minepiece:textures/particle/particle_thunder_dark_blue.png"));
        // The PNG holds an opaque pixel 0xFF203080 and a transparent red one. Loading the thunder
        // texture greys the opaque pixel to 0x80, which equals the input's largest channel.
        thunder.load(png(0xFF203080, 0x00FF0000));
        assertEquals(0xFF808080, thunder.image().m_84985_(0, 0));
        assertEquals(0x000000FF, thunder.image().m_84985_(1, 0)); // transparent: untouched
        SimpleTexture flash = new SimpleTexture(new ResourceLocation("minepiece:textures/particle/particle_flash_red.png"));
        flash.load(png(0xFF203080));
        // 0xFF803020 is 0xFF203080 with its colour bytes in reverse order, so the flash texture
        // keeps its colour when it loads as a whole texture.
        assertEquals(0xFF803020, flash.image().m_84985_(0, 0));
        // SpriteContents changes the image as it is built. The red haki sprite is whitened and
        // keeps its alpha 0x40, and the white haki sprite is left alone. The flash particle sprite
        // is greyed, even though the whole-texture load above leaves it coloured.
        assertEquals(0x40FFFFFF, sprite("minepiece:textures/entities/haki_red.png", 0x40123456));
        assertEquals(0x40123456, sprite("zalsalia:textures/entities/haki_white.png", 0x40123456));
        assertEquals(0xFF808080, sprite("minepiece:textures/particle/particle_flash_red.png", 0xFF203080));

        Minecraft mc = Minecraft.m_91087_();
        TextureManager textures = mc.m_91097_();
        LocalPlayer player = mc.f_91074_;
        // With the local player removed, one tick must register no armament textures.
        mc.f_91074_ = null;
        game.tick();
        mc.f_91074_ = player;
        assertNull(textures.m_118506_(new ResourceLocation(ARMAMENT)), "no player, no textures");
        // Two ticks with the player back; the upload count below stays 1, so the second tick
        // uploads nothing again.
        game.tick();
        game.tick();
        // The nine template suffixes; the empty string names the base armament_haki texture.
        for (String s : List.of("", "_leg", "_right", "_ryuo", "_ryuo_2", "_ryuo_slim", "_ryuo_slim_2", "_slim", "_slim_right")) {
            DynamicTexture t = (DynamicTexture) textures.m_118506_(
                    new ResourceLocation("hakminepiece", "textures/entities/armament_haki" + s + ".png"));
            assertEquals(0xFF6D6D6D, t.m_117991_().m_84985_(0, 0), s); // template 0x303030: luminance 48 -> grey 109
            assertEquals(0, t.m_117991_().m_84985_(8, 8), s); // transparent: untouched
            assertEquals(1, t.uploads, s); // once, on the first tick only
        }
    }

    @Test
    void job16OtherEntitiesFollowTheLocalPlayersCounter() {
        Map<Integer, Integer> counters = ClientAnimationCounterProcedure.ANIMATION_COUNTERS;
        // The local player's entity id; its counter drives the counters read for the other
        // entities.
        int me = game.player.m_19879_();
        counters.put(me, 5);
        counters.put(1000, 20);
        // 3000 % 22 = 8, giving (5 + 8) % 22 + 1 = 14; entity 1000's own counter of 20 is not
        // used.
        assertEquals(14, getAnimationCounter(1000)); // (5 + 3000 % 22) % 22 + 1
        assertEquals(5, getAnimationCounter(-7)); // (5 + |-21|) % 22 + 1
        // The local player gets its own stored counter back unchanged.
        assertEquals(5, getAnimationCounter(me));
        counters.remove(me); // a missing counter counts as 1
        // With the local counter missing: (1 + 8) % 22 + 1 = 10.
        assertEquals(10, getAnimationCounter(1000));
        Minecraft.m_91087_().f_91074_ = null;
        // With no local player, entity 1000's own counter of 20 is returned.
        assertEquals(20, getAnimationCounter(1000));
    }

    @Test
    void npcColoursByName() {
        // Each row pairs an entity type path, in the "op" namespace, with the colour expected for
        // an NPC of that type.
        String[][] table = {{"zoro", "2ECC71"}, {"xebec_star", "8E44AD"}, {"rocks", "8E44AD"}, {"rocks_star", "E6194B"},
                {"rocks_fragment", "E6194B"}, {"kaidou", "9B59B6"}, {"yamato", "3498DB"}, {"rayleigh", "3498DB"},
                {"sengoku", "F1C40F"}, {"teach", "222222"}, {"kurohige", "222222"}, {"kouzuki", "FF69B4"}, {"marine", "E6194B"}};
        for (String[] row : table) {
            assertEquals(Integer.parseInt(row[1], 16), getNpcZalsaLia(new Npc("op:" + row[0])), row[0]);
        }
        Npc named = new Npc("op:marine");
        named.m_6593_(Component.m_237115_("Kaido and Zoro")); // the first rule that matches wins
        // The named marine resolves to Zoro's green, rather than the marine red or Kaido's purple.
        assertEquals(0x2ECC71, getNpcZalsaLia(named));
        // A player takes the player colour, BLUE here, not a name-based NPC colour.
        assertEquals(BLUE, getNpcZalsaLia(game.player));
        assertEquals(DEFAULT_NPC_COLOR, getNpcZalsaLia(null));
    }

    @Test
    void getColorOrderAndWeaponAndHardeningColours() {
        UUID me = game.player.m_20148_();
        setColor(me, 0x123456);
        // setColor on the local player's UUID does not change getColor, which returns the local
        // colour BLUE.
        assertEquals(BLUE, getColor(me));
        Npc npc = add(new Npc("op:kaido"), 5);
        assertEquals(0x9B59B6, getColor(npc.m_20148_()));
        npc.m_6593_(Component.m_237115_("Zoro"));
        assertEquals(0x9B59B6, getColor(npc.m_20148_())); // cached at first resolve
        setColor(npc.m_20148_(), 0x00FF00);
        assertEquals(0x00FF00, getColor(npc.m_20148_())); // player colours before NPC colours
        LocalPlayer other = add(new LocalPlayer(game.clientLevel, UUID.randomUUID()), 3);
        // Another player with no stored colour also gets BLUE here.
        assertEquals(BLUE, getColor(other.m_20148_()));
        // Neither an unknown UUID nor null finds an entity, so both fall back to
        // DEFAULT_NPC_COLOR.
        assertEquals(DEFAULT_NPC_COLOR, getColor(UUID.randomUUID()));
        assertEquals(DEFAULT_NPC_COLOR, getColor(null));

        // The weapon colour is the base colour times 0.6, truncated: 0x2E → 0x1B, 0xCC → 0x7A and
        // 0x71 → 0x43.
        assertEquals(0x1B7A43, getWeaponColor(owner(0x2ECC71)));
        assertEquals(0x1B7A43, getWeaponColor(npc)); // an NPC by its name now, not the cache
        // With no entity: 0x8A0F2D is 0xE6194B times 0.6, channel by channel.
        assertEquals(0x8A0F2D, getWeaponColor((LivingEntity) null));
        // The hardening colour comes back as four floats, with alpha 0.85.
        assertArrayEquals(new float[]{0.54F, 0.04F, 0.04F, 0.85F}, getHardeningRgba(owner(0xFF0000)), 1e-5F);
    }

    @Test
    void particleColourResolution() {
        assertEquals(DEFAULT_NPC_COLOR, resolve(1)); // only the local player, not casting
        setActiveFogCaster(owner(0x00FF00), 100);
        assertEquals(0x00FF00, resolve(1));
        setActiveFogCaster(null, 0);
        owned(new EntityImpactWaveEntity(game.clientLevel), 0xFF0000, -100);
        assertEquals(0xFF0000, resolve(-85)); // impacts within 16 blocks
        // -117 is 17 blocks from the wave at -100, past the 16-block reach; -85 above is 15 blocks
        // away.
        assertEquals(DEFAULT_NPC_COLOR, resolve(-117));
        add(new Npc("op:kaido"), 10);
        // 34.5 is 24.5 blocks from Kaido at x = 10, just past the reach.
        assertEquals(DEFAULT_NPC_COLOR, resolve(34.5)); // living entities within 24 blocks
        assertEquals(0x9B59B6, resolve(1)); // the player is nearer, but not casting
        MinepieceModVariables.PlayerVariables vars = new MinepieceModVariables.PlayerVariables();
        // Attaching the capability alone does not make the player cast, because form_haoshoku is
        // still 0.
        game.player.attachCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        assertEquals(0x9B59B6, resolve(1));
        vars.form_haoshoku = 1;
        assertEquals(BLUE, resolve(2.5)); // a casting player within 2.5 blocks
        // At 2.6 the player lies past 2.5 blocks, so Kaido, 7.4 blocks away, supplies the colour.
        assertEquals(0x9B59B6, resolve(2.6));
        vars.form_haoshoku = 0;
        // The sovereign haki effect makes the player count as casting without form_haoshoku.
        game.player.m_7292_(new MobEffectInstance(new MobEffect("effect.lostcentury.sovereign_haki")));
        assertEquals(BLUE, resolve(1));
    }

    @Test
    void tintFactorsAndClamps() {
        // Vertices are submitted as white with alpha 100 through the int colour call.
        Consumer<VertexConsumer> ints = v -> v.m_6122_(255, 255, 255, 100).m_5752_();
        // Worked: 128/255 ≈ 0.502, and 0.12 + 0.88 * 0.502 = 0.562, which times 255 is 143.3.
        assertRgba(new int[]{143, 143, 143, 100}, tint(0x808080, false, ints)); // soft highlight: 0.12 + 0.88c
        // The soft highlight lifts the zero green and blue to 0.12 * 255 = 30.6 → 30.
        assertRgba(new int[]{255, 30, 30, 100}, tint(0xFF0000, false, ints));
        // With noSoftHighlight set, 0x80 passes through as 128.
        assertRgba(new int[]{128, 128, 128, 100}, tint(0x808080, true, ints));
        // 26 * 0.15 = 3.9 → 3; alpha 100 * 1.735 = 173.5 → 173.
        assertRgba(new int[]{3, 3, 3, 173}, tint(0x1A1A1A, false, ints)); // dark: 15%, alpha x1.735
        // 255 * 0.78 = 198.9 → 198; alpha 100 * 0.85 = 85.
        assertRgba(new int[]{198, 198, 198, 85}, tint(0xFFFFFF, false, ints)); // bright: 78%, alpha 0.85
        // Black counts as dark, so alpha is scaled by 1.735 and capped at 255: 200 becomes 347
        // before the cap. The float call (0.8 → 1.39 → 1) and the full vertex call clamp the same
        // way.
        assertRgba(new int[]{0, 0, 0, 255}, tint(0x000000, false, v -> v.m_6122_(255, 255, 255, 200).m_5752_()));
        assertRgba(new int[]{0, 0, 0, 255}, tint(0x000000, false, v -> v.m_85950_(1, 1, 1, 0.8F).m_5752_()));
        assertRgba(new int[]{0, 0, 0, 255}, tint(0x000000, false, v -> v.m_5954_(0, 0, 0, 1, 1, 1, 0.8F, 0, 0, 0, 0, 0, 0, 0)));
    }

    @Test
    void weaponTestAndHakiHolders() {
        armament(game.player);
        // Precedence between the weapon rules. Of the attack-damage gear, additions of 1.0 and 0.5
        // count as a weapon, while an addition of 1.0 with a MULTIPLY_BASE of 5.0 does not.
        Map<Item, Boolean> weapons = Map.of(
                named("op:diamond_pickaxe", new Item(new Item.Properties())), false, // exclusions before keywords
                named("op:kanabo", new Item(new Item.Properties())), true,
                named("op:swordfish", new Item(new Item.Properties().food())), false, // food before keywords
                new SwordItem(new Item.Properties().food()), true, // weapon classes before food
                new RustyBlade(), true, // class name
                new Gear(UseAnim.SPEAR), true,
                new Gear(UseAnim.NONE, new AttributeModifier("a", 1.0, Operation.ADDITION),
                        new AttributeModifier("b", 0.5, Operation.ADDITION)), true,
                new Gear(UseAnim.NONE, new AttributeModifier("a", 1.0, Operation.ADDITION),
                        new AttributeModifier("b", 5.0, Operation.MULTIPLY_BASE)), false);
        // An item counts as a weapon exactly when its held colour differs from PLAIN, since the
        // player already carries armament.
        weapons.forEach((item, weapon) -> assertEquals(weapon, !Arrays.equals(PLAIN, held(game.player, item)), item + ""));

        Item sword = new SwordItem(new Item.Properties());
        // A second player at the origin, carrying only the sovereign effect.
        LocalPlayer sovereign = add(new LocalPlayer(game.clientLevel, UUID.randomUUID()), 0);
        sovereign.m_7292_(new MobEffectInstance(new MobEffect("effect.lostcentury.sovereign_haki")));
        assertRgba(PLAIN, held(sovereign, sword)); // players need an armament effect
        Npc zoro = add(new Npc("op:swordsman"), 0);
        zoro.m_6593_(Component.m_237115_("Zoro"));
        // The swordsman type and the name Zoro alone do not tint the sword; the logic_haki flag in
        // persistent data does.
        assertRgba(PLAIN, held(zoro, sword));
        zoro.getPersistentData().m_128379_("logic_haki", true);
        // Worked: 0x2ECC71 times 0.6, truncated, gives 27, 122 and 67, and the soft highlight 30.6
        // + 0.88c turns these into 54, 137 and 89.
        assertRgba(new int[]{54, 137, 89, 255}, held(zoro, sword)); // Zoro's green * 0.6
        Npc kaido = add(new Npc("op:kaido"), 0);
        // A cnt_haki of 2 also marks the NPC as a haki user: Kaido's 0x9B59B6 → 93, 53, 109 → 112,
        // 77, 126.
        kaido.getPersistentData().m_128347_("cnt_haki", 2);
        assertRgba(new int[]{112, 77, 126, 255}, held(kaido, sword));
        Npc marine = add(new Npc("op:marine"), 0);
        marine.m_7292_(new MobEffectInstance(new MobEffect("effect.lostcentury.sovereign_haki")));
        // Unlike a player, an NPC with only the sovereign effect is tinted, here in the marine red
        // 0xE6194B: 230 → 138 → 152.
        assertRgba(new int[]{152, 43, 70, 255}, held(marine, sword));
    }

    /** Another mod's NPC: a living entity of a registered type. */
    static class Npc extends LivingEntity {
        Npc(String type) { super(new EntityType<>(type), null); }
    }

    /** Other mods' items: one named like a weapon; one known by use animation or damage only. */
    static class RustyBlade extends Item {
        RustyBlade() { super(new Item.Properties()); }
    }

    /**
     * An item whose use animation and attack-damage modifiers are fixed by its constructor, for
     * the weapon rules that rely on those alone.
     */
    static class Gear extends Item {
        final UseAnim anim;
        final Multimap<Attribute, AttributeModifier> mods;

        Gear(UseAnim anim, AttributeModifier... mods) {
            super(new Item.Properties());
            this.anim = anim;
            ImmutableListMultimap.Builder<Attribute, AttributeModifier> b = ImmutableListMultimap.builder();
            // Every modifier is filed under Attributes.f_22281_, and m_7167_ returns the same
            // multimap whatever slot is asked for.
            for (AttributeModifier m : mods) b.put(Attributes.f_22281_, m);
            this.mods = b.build();
        }

        @Override public UseAnim m_6164_(ItemStack stack) { return anim; }

        @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return mods; }
    }

    <E extends Entity> E add(E e, double x) {
        // Places the entity on the x axis before adding it, so distances in resolve are plain
        // differences in x.
        e.m_6034_(x, 0, 0);
        game.clientLevel.m_7967_(e);
        return e;
    }

    <E extends Entity> E owned(E e, int colour, double x) {
        // The owner is recorded under the entity id before add puts the entity in the level.
        setEntityOwner(e.m_19879_(), owner(colour));
        return add(e, x);
    }

    static UUID owner(int colour) {
        // A fresh random UUID per call, so each call makes a distinct owner.
        UUID id = UUID.randomUUID();
        setColor(id, colour);
        return id;
    }

    static Glow glow(UUID rendering) {
        // Sets the static rendering player, which forTexture reads; the caller must clear it
        // afterwards.
        setCurrentRenderingPlayer(rendering);
        return HaoshokuColors.forTexture("lostcentury:textures/entities/haoshoku_red.png");
    }

    static void armament(LivingEntity e) {
        e.m_7292_(new MobEffectInstance(new MobEffect("effect.hakminepiece.armament_haki")));
    }

    static Item named(String name, Item item) {
        // Registers the item under the given id, so the name-based weapon rules see that id.
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }

    /**
     * Resolves at (x, 0, 0), on the line where add places every entity.
     */
    int resolve(double x) { return resolveParticleColor(game.clientLevel, x, 0, 0); }

    /** The one colour drawn for the item in the holder's hand. */
    static int[] held(LivingEntity holder, Item item) {
        BufferSource b = new BufferSource();
        // Draws one stack in the third-person right hand into a fresh buffer source.
        new ItemInHandRenderer(new ItemRenderer()).m_269530_(holder, new ItemStack(item),
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, new PoseStack(), b, 0);
        List<int[]> drawn = b.buffers.values().stream().flatMap(x -> x.colors.stream()).toList();
        // More than one colour would mean the item was drawn twice or in layers, and a single
        // value would not describe it.
        assertEquals(1, drawn.size(), "drawn once");
        return drawn.get(0);
    }

    static int[] tint(int colour, boolean noSoftHighlight, Consumer<VertexConsumer> draw) {
        BufferSource b = new BufferSource();
        // The wrapper forwards to b under the Steve render type; its third argument is false in
        // every call here.
        draw.accept(new HakiTintBufferSource(b, colour, false, noSoftHighlight).m_6299_(RenderType.m_234338_(new ResourceLocation(STEVE))));
        return last(b, rt(STEVE));
    }

    static int sprite(String name, int abgr) {
        // A 1 x 1 image, so the single value read back covers the whole sprite.
        NativeImage image = new NativeImage(1, 1);
        image.m_84988_(0, 0, abgr);
        // Building the SpriteContents is enough to apply any greying or whitening; the image is
        // read straight back.
        return new SpriteContents(new ResourceLocation(name), new FrameSize(1, 1), image, AnimationMetadataSection.f_119011_)
                .image().m_84985_(0, 0);
    }

    static byte[] png(int... argb) throws Exception {
        // One row, with one pixel per argument, stored as ARGB.
        BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < argb.length; x++) image.setRGB(x, 0, argb[x]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String rt(String texture) { return RenderType.m_234338_(new ResourceLocation(texture)).toString(); }

    static int[] last(BufferSource b, String type) {
        // Throws a NullPointerException if nothing was drawn under that type.
        List<int[]> colours = b.buffers.get(type).colors;
        return colours.get(colours.size() - 1);
    }

    static void assertRgba(int[] expected, int[] actual) {
        for (int i = 0; i < 4; i++) {
            // Each channel may differ by 1, which absorbs rounding against truncation.
            assertEquals(expected[i], actual[i], 1, Arrays.toString(expected) + " vs " + Arrays.toString(actual));
        }
    }
}
