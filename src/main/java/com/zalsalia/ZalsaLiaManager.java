/*
 * Keeps the colors for players and NPCs and the owner links for spawned entities, all in static
 * state shared across threads. A color lookup in getColor checks the local player, then synced
 * player colors, then cached NPC colors, then a scan of the loaded client entities. That scan
 * falls back on getNpcZalsaLia, which matches keywords in an entity's class, registry key and
 * display name. resolveEntityOwner tries a chain of sources (owner map, persistent NBT, nearby
 * owned entities, fog caster, nearest living entity) and caches each answer by integer entity ID;
 * resolveParticleColor builds on it to color a particle from its position. The local player's own
 * color is kept in a one-line hex file once initConfigFile has set its path.
 */
package com.zalsalia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.minepiece.network.MinepieceModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.extensions.IForgeEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class ZalsaLiaManager {
    /**
     * Starting value of localColor, kept until loadLocalColor reads a valid file; it equals
     * COLOR_KAIDO.
     */
    public static final int DEFAULT_COLOR = 0x9B59B6;

    // ── Default colors for known NPCs ──
    public static final int DEFAULT_NPC_COLOR = 0xE6194B; // Default Red
    /**
     * Each constant is 0xRRGGBB with no alpha byte; getNpcZalsaLia picks one by keyword, in its
     * own check order.
     */
    public static final int COLOR_ZORO         = 0x2ECC71; // Green
    public static final int COLOR_ROCKS        = 0x8E44AD; // Purple
    public static final int COLOR_KAIDO        = 0x9B59B6; // Purple
    public static final int COLOR_YAMATO       = 0x3498DB; // Blue
    public static final int COLOR_RAYLEIGH    = 0x3498DB;
    public static final int COLOR_SENGOKU      = 0xF1C40F; // Gold/Yellow
    public static final int COLOR_BLACKBEARD   = 0x222222; // Black
    public static final int COLOR_ODEN         = 0xFF69B4; // Pink
    
    // ── Thread-safe color storage ───────────────────────────────
    private static final Map<UUID, Integer> PLAYER_COLORS = new ConcurrentHashMap<>();
    /**
     * Filled by registerNpc and by getColor's level scan. getColor consults PLAYER_COLORS first,
     * so a UUID present in both maps gets the player entry.
     */
    private static final Map<UUID, Integer> NPC_COLORS = new ConcurrentHashMap<>();
    /**
     * Keyed by int entity ID, not UUID. Cleared by clearEntityOwners when the client leaves a world.
     */
    private static final Map<Integer, UUID> ENTITY_OWNERS = new ConcurrentHashMap<>();
    /**
     * Always stored masked to 24 bits; getColor returns it for the UUID of mc.f_91074_ regardless
     * of what the maps hold.
     */
    private static int localColor = DEFAULT_COLOR;
    /**
     * Stays null until initConfigFile runs; loadLocalColor and saveLocalColor do nothing while it
     * is null.
     */
    private static File configFile = null;

    // ── Per-thread context ──────────────────
    // ThreadLocal for per-thread context during rendering/events.
    private static final ThreadLocal<UUID> CURRENT_RENDERING_PLAYER = new ThreadLocal<>();
    /**
     * Read by ZalsaLiaMod.onEntityJoinLevel on the thread that adds the entity, so it must be set
     * on that same thread.
     */
    public static final ThreadLocal<UUID> CURRENT_SPAWN_OWNER = new ThreadLocal<>();

    public static void setCurrentRenderingPlayer(UUID uuid) {
        // Passing null clears the thread's entry instead of storing null, after which
        // getCurrentRenderingPlayer returns null.
        if (uuid == null) CURRENT_RENDERING_PLAYER.remove();
        else CURRENT_RENDERING_PLAYER.set(uuid);
    }
    public static UUID getCurrentRenderingPlayer() { return CURRENT_RENDERING_PLAYER.get(); }

    // ── Initialization ──────────────────────────
    
    public static void initConfigFile(File dir) {
        // The file sits directly in the given directory; a color already saved there replaces
        // DEFAULT_COLOR right away.
        configFile = new File(dir, "zalsalia.txt");
        loadLocalColor();
    }

    // ── NPC Color Resolver ───────────────────────────────────────

    public static int getNpcZalsaLia(Entity entity) {
        // Players are never keyword-matched: their color comes from getColor, so a player whose
        // name looks like an NPC keeps their own color.
        if (entity == null) return DEFAULT_NPC_COLOR;
        if (entity instanceof Player p) return getColor(p.m_20148_());

        // Class simple name, registry key and display name are joined with spaces and lowercased,
        // so a keyword in any of the three matches; a part whose lookup throws is left empty.
        String name = entity.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        String typeName = "";
        try {
            ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            if (rl != null) typeName = rl.toString().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {}
        String displayName = "";
        try {
            if (entity.m_7755_() != null) displayName = entity.m_7755_().getString().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {}
        // Checks run top to bottom and the first hit wins, so a name containing both zoro and
        // kaido gives COLOR_ZORO. The oden check needs a non-letter or the string start before it,
        // so "kozuki oden" matches but "wooden" does not.
        String joined = (name + " " + typeName + " " + displayName).toLowerCase(Locale.ROOT);

        // ── Zoro (green) ──────────────────────────────
        if (joined.contains("zoro"))                                        return COLOR_ZORO;

        // ── Rocks / Xebec (dark purple) ─────────
        if (joined.contains("xebec")) return COLOR_ROCKS;
        // xebec always counts, but rocks counts only when neither star nor fragment appears
        // anywhere in the joined text.
        if (joined.contains("rocks") && !joined.contains("star") && !joined.contains("fragment")) return COLOR_ROCKS;

        // ── Kaido (purple) ────────────────────────────────
        if (joined.contains("kaido") || joined.contains("kaidou"))         return COLOR_KAIDO;

        // ── Yamato (blue) ──────────────────
        if (joined.contains("yamato"))                                      return COLOR_YAMATO;

        // ── Silvers Rayleigh (blue) ────────
        if (joined.contains("rayleigh"))                                   return COLOR_RAYLEIGH;

        // ── Sengoku (yellow) ─────────────────
        if (joined.contains("sengoku"))                                     return COLOR_SENGOKU;

        // ── Blackbeard / Teach (dark) ─────────────────
        if (joined.contains("teach") || joined.contains("blackbeard")
            || joined.contains("kurohige"))                                 return COLOR_BLACKBEARD;

        // ── Kozuki Oden (pink) ─────────────────
        if (joined.matches(".*(?<![a-z])oden.*") || joined.contains("kouzuki")) return COLOR_ODEN;

        // Reached only when no keyword matched.
        return DEFAULT_NPC_COLOR;
    }

    /**
     * Caches the keyword color under the entity's UUID, so later getColor calls hit NPC_COLORS
     * instead of scanning the level. Players and null are ignored, and a repeat call overwrites
     * with the same result.
     */
    public static void registerNpc(Entity entity) {
        if (entity == null || entity instanceof Player) return;
        int color = getNpcZalsaLia(entity);
        // NPCs are keyed by their entity UUID
        NPC_COLORS.put(entity.m_20148_(), color);
    }

    /**
     * Registra el UUID del dueño de una entidad por su entity ID.
     */
    public static void setEntityOwner(int entityId, UUID ownerUUID) {
        // A null owner is ignored, so an existing mapping for that ID is never erased here; a
        // non-null owner replaces the old one.
        if (ownerUUID != null) ENTITY_OWNERS.put(entityId, ownerUUID);
    }

    /** Forgets every entity owner, since entity IDs are handed out again on the next join. */
    public static void clearEntityOwners() {
        ENTITY_OWNERS.clear();
    }

    /**
     * Obtiene el UUID del dueño de una entidad por su entity ID.
     */
    public static UUID getEntityOwner(int entityId) {
        // Returns null for IDs never set; resolveEntityOwner performs the fuller search.
        return ENTITY_OWNERS.get(entityId);
    }

    /**
     * One global caster, overwritten by each setActiveFogCaster call, so only one fog owner is
     * tracked at a time.
     */
    private static UUID activeFogCaster = null;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, not a tick counter.
     */
    private static long activeFogExpiry = 0;

    public static void setActiveFogCaster(UUID player, int durationTicks) {
        activeFogCaster = player;
        // Treats a tick as 50 ms and multiplies in long, e.g. 100 ticks puts the expiry 5000 ms
        // ahead.
        activeFogExpiry = System.currentTimeMillis() + (durationTicks * 50L);
    }
    
    public static UUID getActiveFogCaster() {
        // Expiry is checked lazily: the first read after the deadline clears the caster, while the
        // deadline millisecond itself still counts as active.
        if (activeFogCaster != null && System.currentTimeMillis() <= activeFogExpiry) return activeFogCaster;
        activeFogCaster = null;
        return null;
    }

    // ── Getters ──────────────────────────────────────────────────

    public static int getLocalColor() { return localColor; }

    public static void setLocalColor(int rgb) {
        // Drops any alpha byte, e.g. 0xFF2ECC71 becomes 0x2ECC71, then writes the file at once.
        localColor = rgb & 0xFFFFFF;
        saveLocalColor();
    }

    /**
     * Obtiene el color para un UUID de jugador o NPC.
     */
    public static int getColor(UUID playerUUID) {
        // A null UUID never reaches the caches or the level scan.
        if (playerUUID == null) return DEFAULT_NPC_COLOR;
        try {
            Minecraft mc = Minecraft.m_91087_();
            // The local player always gets localColor, even when PLAYER_COLORS holds a synced
            // entry for the same UUID.
            if (mc != null && mc.f_91074_ != null && playerUUID.equals(mc.f_91074_.m_20148_())) return localColor;
        } catch (Throwable ignored) {}

        // 1. Check players cache
        Integer playerColor = PLAYER_COLORS.get(playerUUID);
        if (playerColor != null) return playerColor;

        // 2. Check NPCs cache (auto-resolved previously or registered manually)
        Integer npcColor = NPC_COLORS.get(playerUUID);
        if (npcColor != null) return npcColor;

        // 3. Resolve from the entities loaded in the client level
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91073_ != null) {
                // Linear scan of every loaded entity, run only when both caches miss. An NPC found
                // here is cached, so the scan repeats only for players and UUIDs with no loaded
                // entity.
                for (Entity entity : mc.f_91073_.m_104735_()) {
                    if (entity != null && playerUUID.equals(entity.m_20148_())) {
                        if (entity instanceof Player) {
                            // It's a player
                            if (mc.f_91074_ != null && playerUUID.equals(mc.f_91074_.m_20148_())) return localColor;
                            // PLAYER_COLORS already missed above, so a non-local player without a
                            // synced color gets localColor here.
                            return PLAYER_COLORS.getOrDefault(playerUUID, localColor);
                        } else {
                            // It's an NPC or other entity
                            int resolved = getNpcZalsaLia(entity);
                            NPC_COLORS.put(playerUUID, resolved);
                            return resolved;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Also reached when no loaded entity has this UUID or a client lookup throws; this result
        // is not cached.
        return DEFAULT_NPC_COLOR;
    }

    public static void setColor(UUID playerUUID, int rgb) {
        // Masks to 24 bits like setLocalColor; a null UUID is ignored.
        if (playerUUID != null) PLAYER_COLORS.put(playerUUID, rgb & 0xFFFFFF);
    }

    public static Map<UUID, Integer> getAllColors() {
        // Read-only view over the live map, so later setColor calls show through; NPC colors are
        // not included.
        return Collections.unmodifiableMap(PLAYER_COLORS);
    }

    // ── UUID-based utility methods ──────────────────────────────

    public static int getWeaponColor(UUID playerUUID) {
        // Darkens each channel to 60 percent with truncation, e.g. 0x2ECC71 gives 0x1B7A43.
        int base = getColor(playerUUID);
        int r = (int) ((base >> 16 & 0xFF) * 0.6f);
        int g = (int) ((base >> 8  & 0xFF) * 0.6f);
        int b = (int) ((base       & 0xFF) * 0.6f);
        return (r << 16) | (g << 8) | b;
    }

    // ── Mob-based utility methods ───────────────────────────────

    public static int getWeaponColor(LivingEntity entity) {
        // Null and players go through the UUID overload; other entities skip the caches and are
        // keyword-matched directly, then darkened to 60 percent the same way.
        if (entity == null) return getWeaponColor((UUID) null);
        if (entity instanceof Player p) return getWeaponColor(p.m_20148_());
        int base = getNpcZalsaLia(entity);
        int r = (int) ((base >> 16 & 0xFF) * 0.6f);
        int g = (int) ((base >> 8  & 0xFF) * 0.6f);
        int b = (int) ((base       & 0xFF) * 0.6f);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Maps each 0–255 channel to 0.04–0.54 (0 gives 0.04, 255 gives 0.54) and appends a fixed
     * alpha of 0.85.
     */
    public static float[] getHardeningRgba(UUID playerUUID) {
        int base = getColor(playerUUID);
        float r = ((base >> 16 & 0xFF) / 255.0f) * 0.5f + 0.04f;
        float g = ((base >> 8  & 0xFF) / 255.0f) * 0.5f + 0.04f;
        float b = ((base       & 0xFF) / 255.0f) * 0.5f + 0.04f;
        return new float[]{ r, g, b, 0.85f };
    }

    // ── Local Color Persistence ──────────────────────────────────

    public static void loadLocalColor() {
        // Only the first line is read, and a leading # is allowed, so #2ECC71 and 2ECC71 both give
        // 0x2ECC71. Unparsable text or a read error leaves localColor unchanged.
        if (configFile == null || !configFile.exists()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
            String line = reader.readLine();
            if (line != null && !line.trim().isEmpty()) {
                String text = line.trim();
                if (text.startsWith("#")) text = text.substring(1);
                localColor = Integer.parseInt(text, 16) & 0xFFFFFF;
            }
        } catch (Exception ignored) {}
    }

    public static void saveLocalColor() {
        // Does nothing before initConfigFile; parent directories are created first, and any write
        // error is dropped silently.
        if (configFile == null) return;
        try {
            configFile.getParentFile().mkdirs();
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(configFile))) {
                // Six uppercase hex digits with zero padding, e.g. 0x00FF00 is written as 00FF00,
                // which loadLocalColor parses back.
                writer.write(String.format("%06X", localColor));
            }
        } catch (Exception ignored) {}
    }

    // ── Utilidad: verificar si un jugador está usando habilidades especiales ──────────────────────────────

    /**
     * Verifica si el jugador está usando ataques especiales de Haki o rayos.
     * Si el jugador dispara un chain de rayos (form_haoshoku > 0), probablemente
     * sea el dueño de los impactos.
     */
    public static boolean isPlayerCastingHakiLightning(Player player) {
        // Two independent checks, each swallowing its own failure: a form_haoshoku value above
        // zero in the player capability, then any active effect whose name string contains
        // sovereign_haki or haoshoku.
        if (player == null) return false;
        try {
            // getCapability is found and invoked by reflection with a null direction; any failure
            // here moves on to the effect check.
            Object capOpt = player.getClass()
                    .getMethod("getCapability", Capability.class, Direction.class)
                    .invoke(player, MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            if (capOpt instanceof LazyOptional) {
                @SuppressWarnings("unchecked")
                LazyOptional<MinepieceModVariables.PlayerVariables> opt =
                    (LazyOptional<MinepieceModVariables.PlayerVariables>) capOpt;
                if (opt.isPresent()) {
                    MinepieceModVariables.PlayerVariables vars = opt.resolve().orElse(null);
                    if (vars != null && vars.form_haoshoku > 0) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {}

        try {
            // Lowercases the string from eff.m_19544_().m_19481_() before the substring test, and
            // skips null strings.
            for (MobEffectInstance eff : player.m_21220_()) {
                String raw = eff.m_19544_().m_19481_();
                if (raw != null) {
                    String id = raw.toLowerCase(Locale.ROOT);
                    if (id.contains("sovereign_haki") || id.contains("haoshoku")) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {}
        
        return false;
    }

    /**
     * Intenta resolver el dueño de una entidad: primero por el registro y los datos NBT,
     * luego por entidades cercanas con dueño conocido, el lanzador de niebla activo
     * o la entidad viva más cercana (estos últimos pasos solo en el lado Cliente).
     */
    public static UUID resolveEntityOwner(Entity entity) {
        // Each step that finds an owner stores it under the entity's integer ID, so later calls
        // for the same entity stop at the first map lookup.
        if (entity == null) return null;
        try {
            UUID owner = ENTITY_OWNERS.get(entity.m_19879_());
            if (owner != null) return owner;

            // OWNER_UUID is tried before lostcentury_haoshoku_owner; a value that fails
            // UUID.fromString is skipped and the next source is tried.
            CompoundTag data = getPersistentData(entity);
            if (data != null) {
                String ownerStr = data.m_128461_("OWNER_UUID");
                if (ownerStr != null && !ownerStr.isEmpty()) {
                    try {
                        UUID parsed = UUID.fromString(ownerStr);
                        ENTITY_OWNERS.put(entity.m_19879_(), parsed);
                        return parsed;
                    } catch (Throwable ignored) {}
                }
                String legacy = data.m_128461_("lostcentury_haoshoku_owner");
                if (legacy != null && !legacy.isEmpty()) {
                    try {
                        UUID parsed = UUID.fromString(legacy);
                        ENTITY_OWNERS.put(entity.m_19879_(), parsed);
                        return parsed;
                    } catch (Throwable ignored) {}
                }
            }

            // This step and the final search run only when m_5776_() is true on the entity's
            // level, and both scan the loaded entities of mc.f_91073_.
            if (entity.m_9236_() != null && entity.m_9236_().m_5776_()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91073_ != null) {
                    for (Entity nearby : mc.f_91073_.m_104735_()) {
                        if (nearby == null || nearby == entity) continue;
                        // The owner is inherited from the first entity in scan order that is
                        // within 24 units and already owned, not necessarily the closest one.
                        if (nearby.m_20270_(entity) < 24.0F) {
                            UUID nearbyOwner = ENTITY_OWNERS.get(nearby.m_19879_());
                            if (nearbyOwner != null) {
                                ENTITY_OWNERS.put(entity.m_19879_(), nearbyOwner);
                                return nearbyOwner;
                            }
                        }
                    }
                }
            }

            // While the fog is active, the caster claims every entity the earlier steps left
            // unresolved.
            UUID fogCaster = getActiveFogCaster();
            if (fogCaster != null) {
                ENTITY_OWNERS.put(entity.m_19879_(), fogCaster);
                return fogCaster;
            }

            if (entity.m_9236_() != null && entity.m_9236_().m_5776_()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91073_ != null) {
                    LivingEntity bestNpc = null;
                    // Both searches start at a 24-unit limit (576 squared), so living entities
                    // farther away are never picked.
                    double npcBestDistSq = 24.0D * 24.0D;
                    Player bestPlayer = null;
                    double playerBestDistSq = 24.0D * 24.0D;
                    for (Entity nearby : mc.f_91073_.m_104735_()) {
                        if (!(nearby instanceof LivingEntity living) || nearby == entity) continue;
                        double d = nearby.m_20270_(entity);
                        if (d >= 24.0D) continue;
                        double distSq = d * d;
                        if (living instanceof Player p) {
                            if (distSq < playerBestDistSq) {
                                playerBestDistSq = distSq;
                                bestPlayer = p;
                            }
                        } else {
                            if (distSq < npcBestDistSq) {
                                npcBestDistSq = distSq;
                                bestNpc = living;
                            }
                        }
                    }
                    // The nearest NPC wins unless a player is closer, within 4 units (squared 16)
                    // and casting. For example, an NPC at 3 and a casting player at 2 give the
                    // player. With no player, playerBestDistSq stays 576, so the NPC wins.
                    if (bestNpc != null && (npcBestDistSq <= playerBestDistSq || playerBestDistSq > 16.0D || !isPlayerCastingHakiLightning(bestPlayer))) {
                        registerNpc(bestNpc); // Cache the NPC's color from now on
                        ENTITY_OWNERS.put(entity.m_19879_(), bestNpc.m_20148_());
                        return bestNpc.m_20148_();
                    }
                    // Reached only when the NPC test failed or no NPC is in range; a player
                    // farther than 4 units or not casting is never chosen.
                    if (bestPlayer != null && playerBestDistSq <= 16.0D && isPlayerCastingHakiLightning(bestPlayer)) {
                        ENTITY_OWNERS.put(entity.m_19879_(), bestPlayer.m_20148_());
                        return bestPlayer.m_20148_();
                    }
                    if (bestNpc != null) {
                        registerNpc(bestNpc);
                        ENTITY_OWNERS.put(entity.m_19879_(), bestNpc.m_20148_());
                        return bestNpc.m_20148_();
                    }
                }
            }
            // Null when nothing qualifies or m_5776_() is false for the entity's level; null is
            // not cached, so the next call searches again.
            return null;
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * IForgeEntity is read directly; other classes are probed by reflection for getPersistentData,
     * and a missing method or a non-CompoundTag result gives null.
     */
    public static CompoundTag getPersistentData(Entity entity) {
        if (entity == null) return null;
        if (entity instanceof IForgeEntity forgeEntity) {
            return forgeEntity.getPersistentData();
        }
        try {
            java.lang.reflect.Method method = entity.getClass().getMethod("getPersistentData");
            Object result = method.invoke(entity);
            return result instanceof CompoundTag data ? data : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Resuelve el color de una partícula según la entidad de impacto más cercana,
     * el lanzador de niebla activo o la entidad viva más cercana a sus coordenadas.
     */
    public static int resolveParticleColor(ClientLevel level, double x, double y, double z) {
        // A null level or any exception further down yields DEFAULT_NPC_COLOR.
        if (level == null) return DEFAULT_NPC_COLOR;
        try {
            Entity bestImpact = null;
            double bestImpactDistSq = 16.0D * 16.0D;
            // Impact candidates are chosen by class simple name containing Impact, Haoshoku, Haki
            // or Energy, and must be under 256 in m_20275_ to the point, which is 16 squared.
            for (Entity e : level.m_104735_()) {
                if (e == null) continue;
                String clazz = e.getClass().getSimpleName();
                if (clazz.contains("Impact") || clazz.contains("Haoshoku") || clazz.contains("Haki") || clazz.contains("Energy")) {
                    double d2 = e.m_20275_(x, y, z);
                    if (d2 < bestImpactDistSq) {
                        bestImpactDistSq = d2;
                        bestImpact = e;
                    }
                }
            }
            if (bestImpact != null) {
                // An impact whose owner cannot be resolved does not end the search; the fog caster
                // and the nearest living entity are tried next.
                UUID owner = resolveEntityOwner(bestImpact);
                if (owner != null) return getColor(owner);
            }

            UUID fogCaster = getActiveFogCaster();
            if (fogCaster != null) return getColor(fogCaster);
            
            LivingEntity bestNpc = null;
            double npcBestDistSq = 24.0D * 24.0D;
            Player bestPlayer = null;
            double playerBestDistSq = 24.0D * 24.0D;

            for (Entity e : level.m_104735_()) {
                if (!(e instanceof LivingEntity living)) continue;
                // m_20275_ is compared directly with squared limits here, so 576 is 24 units and
                // 6.25 is 2.5 units; unlike resolveEntityOwner, no value is squared.
                double d = e.m_20275_(x, y, z);
                if (living instanceof Player p) {
                    if (d < playerBestDistSq) {
                        playerBestDistSq = d;
                        bestPlayer = p;
                    }
                } else {
                    if (d < npcBestDistSq) {
                        npcBestDistSq = d;
                        bestNpc = living;
                    }
                }
            }

            // Prioridad por cercanía y por buffs: el NPC es el dueño si está más cerca que el jugador,
            // o si el jugador está a más de 2.5 bloques, o si no está usando su Haki.
            if (bestNpc != null && (npcBestDistSq <= playerBestDistSq || playerBestDistSq > 6.25D || !isPlayerCastingHakiLightning(bestPlayer))) {
                // Caches the NPC's color before returning it, so later getColor calls for this NPC
                // hit NPC_COLORS.
                registerNpc(bestNpc);
                return getNpcZalsaLia(bestNpc);
            }
            
            // Si el jugador está lo suficientemente cerca Y está usando su Haki...
            if (bestPlayer != null && playerBestDistSq <= 6.25D && isPlayerCastingHakiLightning(bestPlayer)) {
                return getColor(bestPlayer.m_20148_());
            }

            // Si hay un NPC en rango general, asumimos el NPC.
            if (bestNpc != null) {
                registerNpc(bestNpc);
                return getNpcZalsaLia(bestNpc);
            }

            // No impact owner, no fog caster and no living entity within 24 units.
            return DEFAULT_NPC_COLOR;
        } catch (Throwable t) {
            return DEFAULT_NPC_COLOR;
        }
    }
}
