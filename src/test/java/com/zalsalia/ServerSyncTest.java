/*
 * Drives the mod against StandInGame's server and client levels to check what the server sends and
 * stores. It covers colour and owner messages on login and tracking, the owner tag given to
 * entities spawned while a spawn owner is set, each hooked procedure's tags and fog broadcasts,
 * and the order in which ZalsaLiaManager.resolveEntityOwner picks an owner. All tests share one
 * static game, level and ZalsaLiaManager state, so players and entities added by one test stay for
 * the next. Each test therefore clears a player's received list before the step it checks, and
 * places its entities at x positions no other test uses. Received packets are read back as lists
 * of their field values through msgs.
 */
package com.zalsalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalsalia.network.PacketSyncActiveFog;
import com.zalsalia.network.PacketSyncEntityOwner;
import com.zalsalia.network.PacketSyncZalsaLia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.lostcentury.compat.MinePieceBridge;
import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.mcreator.minepiece.entity.TotMusicaEnergyEntity;
import net.mcreator.minepiece.procedures.AIImpactWaveProcedure;
import net.mcreator.minepiece.procedures.AbilityHaoshokuProcedure;
import net.mcreator.minepiece.procedures.GalaxyImpactProcedure;
import net.mcreator.minepiece.procedures.HaoshokuHakiProcedure;
import net.mcreator.minepiece.procedures.ImpactWaveProcedure;
import net.mcreator.minepiece.procedures.SetRangedAmmoProcedure;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;

/** Jobs 6, 7 and 8: server sync, the spawn owner and the procedure hooks, then the owner rules. */
class ServerSyncTest {
    /**
     * Static, so the single mod load in start uses one config folder for the whole class; FMLPaths
     * must point here before loadMod runs.
     */
    @TempDir static Path gameDir;
    static StandInGame game;
    static ServerLevel level;

    /**
     * Runs one procedure for a caster and an ammo entity and returns what it spawned, or null so
     * hookCase searches at the caster's x instead.
     */
    interface Hook { Entity run(Level world, Entity caster, Entity ammo); }

    /**
     * radius is the distance up to which nearby entities must take the owner (checked at 11.5 and
     * 15.5, so 0 means neither), fog lists the ticks of each fog message expected on the server,
     * and ai marks a caster whose registered owner must win over its tag.
     */
    record H(String name, int radius, List<Integer> fog, boolean ai, Hook hook) { }

    /**
     * Runs once for the class, so every test sees the same server, overworld and logged-in
     * players.
     */
    @BeforeAll
    static void start() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        StandInGame.loadMod(ZalsaLiaMod.class);
        game = new StandInGame(UUID.randomUUID());
        level = game.server.overworld;
    }

    @Test
    void loginAndTrackingSendColoursAndOwners() {
        ServerPlayer a = join(), b = join();
        ZalsaLiaManager.setColor(a.m_20148_(), 0x112233);
        ZalsaLiaManager.setColor(b.m_20148_(), 0x445566);
        // Clears every logged-in player, including any left by other tests, so the checks below
        // see only what c's login sent.
        game.server.getPlayers().forEach(p -> p.received.clear());
        ServerPlayer c = join();
        // Two messages: one per coloured player, none for c itself or for players with no colour;
        // they are compared as a set, so send order does not matter.
        assertEquals(2, c.received.size());
        assertEquals(Set.of(List.of(a.m_20148_(), 0x112233), List.of(b.m_20148_(), 0x445566)),
                new HashSet<>(msgs(c, PacketSyncZalsaLia.class)));
        for (ServerPlayer p : game.server.getPlayers()) if (p != c) assertEquals(List.of(), p.received);

        // a's list was empty before this, because c's login sent it nothing, so only the tracking
        // message is seen.
        level.startTracking(a, b);
        assertEquals(List.of(List.of(b.m_20148_(), 0x445566)), msgs(a, PacketSyncZalsaLia.class));

        // Tagged: its owner is sent (and stored when handled); untagged, malformed or client-side: nothing.
        UUID owner = UUID.randomUUID();
        // Added to the server level at x 0 with the owner only in its persistent data, not
        // registered.
        Entity tagged = tag(put(level, new EntityImpactWaveEntity(level), 0), owner.toString());
        a.received.clear();
        level.startTracking(a, tagged);
        level.startTracking(a, put(level, new EntityImpactWaveEntity(level), 0));
        level.startTracking(a, tag(put(level, new EntityImpactWaveEntity(level), 0), "not-a-uuid"));
        // Built on the client level and never added, so tracking it must send nothing.
        level.startTracking(a, tag(new EntityImpactWaveEntity(game.clientLevel), owner.toString()));
        // Object.class keeps every message type, so this also shows the other three entities sent
        // nothing; the fields read back as entity id, then owner UUID.
        assertEquals(List.of(List.of(tagged.m_19879_(), owner)), msgs(a, Object.class));
        assertEquals(owner, ZalsaLiaManager.getEntityOwner(tagged.m_19879_()));
    }

    @Test
    void spawnOwnerTagsEntitiesJoiningServerLevel() {
        ServerPlayer watcher = join();
        UUID owner = UUID.randomUUID();
        Entity e = new EntityImpactWaveEntity(level), onClient = new EntityImpactWaveEntity(game.clientLevel);
        // Tracked before it joins the level; the clear below drops what tracking sent, so only the
        // join's message is counted.
        level.startTracking(watcher, e);
        watcher.received.clear();
        // Set only around the two adds and removed in finally, so no later test or hook sees it.
        ZalsaLiaManager.CURRENT_SPAWN_OWNER.set(owner);
        try {
            level.m_7967_(e);
            game.clientLevel.m_7967_(onClient);
        } finally {
            ZalsaLiaManager.CURRENT_SPAWN_OWNER.remove();
        }
        assertEquals(owner.toString(), ownerTag(e));
        assertEquals(owner, ZalsaLiaManager.getEntityOwner(e.m_19879_()));
        assertEquals(List.of(List.of(e.m_19879_(), owner)), msgs(watcher, Object.class));

        // Added with no spawn owner set, so it must stay untagged and send nothing.
        Entity noOwner = new EntityImpactWaveEntity(level);
        level.startTracking(watcher, noOwner);
        level.m_7967_(noOwner);
        for (Entity none : List.of(onClient, noOwner)) {
            assertEquals("", ownerTag(none));
            assertNull(ZalsaLiaManager.getEntityOwner(none.m_19879_()));
        }
        // Still only the one message from e's join.
        assertEquals(1, watcher.received.size());
    }

    @Test
    void procedureHooksFogAndTagOnServerOnly() {
        ServerPlayer watcher = join();
        // For example, haoshoku with radius 12 must tag in12 at 11.5 but not in16 at 15.5,
        // impactWave with 16 tags both, and ability must send two fog messages of 40 ticks.
        List<H> hooks = List.of(
                new H("bridge", 0, List.of(40), false, (w, c, a) -> MinePieceBridge.spawnHaoshokuDischarge(w, c, c.m_20185_(), 0, 0, 1)),
                new H("ability", 12, List.of(40, 40), false, (w, c, a) -> { AbilityHaoshokuProcedure.execute(w, c, ItemStack.f_41583_); return null; }),
                new H("haoshoku", 12, List.of(40), false, (w, c, a) -> { HaoshokuHakiProcedure.execute(w, c); return null; }),
                new H("galaxy", 0, List.of(60), false, (w, c, a) -> { GalaxyImpactProcedure.execute(w, c.m_20185_(), 0, 0, c); return null; }),
                new H("impactWave", 16, List.of(), false, (w, c, a) -> {
                    double x = c.m_20185_();
                    ImpactWaveProcedure.execute(w, c, x, 0, 0, 0, 0, x, 0, 0, 0);
                    return null;
                }),
                new H("aiImpactWave", 12, List.of(), true, (w, c, a) -> { AIImpactWaveProcedure.execute(w, c); return null; }),
                new H("setRangedAmmo", 0, List.of(), false, (w, c, a) -> { SetRangedAmmoProcedure.execute(c, a); return a; }));
        // Server runs use x 1000, 2000, ... and client runs the negated x, so no two cases search
        // the same spot.
        for (int i = 0; i < hooks.size(); i++) {
            hookCase(hooks.get(i), level, 1000 * (i + 1), watcher);
            hookCase(hooks.get(i), game.clientLevel, -1000 * (i + 1), watcher);
        }
        // AIImpactWave takes a tag-only owner; with a malformed tag and no entry it tags nothing.
        UUID owner = UUID.randomUUID();
        // x 10000 and 20000 keep the two spawned waves apart; the mob is never added to the level,
        // so spawnedAt can only find the wave.
        for (String t : List.of(owner.toString(), "not-a-uuid")) {
            double x = t.equals("not-a-uuid") ? 20000 : 10000;
            Entity mob = tag(new ServerPlayer(level, UUID.randomUUID()), t);
            mob.m_6034_(x, 0, 0);
            AIImpactWaveProcedure.execute(level, mob);
            // A valid tag is copied to the wave; the malformed one leaves the empty string that a
            // missing key reads as.
            assertEquals(t.equals("not-a-uuid") ? "" : t, ownerTag(spawnedAt(level, x)));
        }
    }

    /**
     * Builds an unadded caster, places four entities at known distances from it, runs the hook,
     * then checks the spawned entity's tag, the fog messages, every placed entity's tag and
     * registered owner, and the owner messages the watcher got.
     */
    private void hookCase(H h, Level world, double x, ServerPlayer watcher) {
        boolean server = world instanceof ServerLevel;
        UUID id = UUID.randomUUID();
        // Positioned but never added, so spawnedAt below cannot return the caster.
        Entity caster = server ? new ServerPlayer((ServerLevel) world, id) : new LocalPlayer((ClientLevel) world, id);
        caster.m_6034_(x, 0, 0);
        UUID owner = id;
        if (h.ai()) { // the registered owner wins over the tag
            owner = UUID.randomUUID();
            ZalsaLiaManager.setEntityOwner(caster.m_19879_(), owner);
            tag(caster, UUID.randomUUID().toString());
        }
        Entity ammo = new EntityImpactWaveEntity(world);
        // 11.5 lies inside a radius of 12, 15.5 only inside 16, 16.5 outside both, and the
        // TotMusicaEnergy entity at 1 must stay untagged whatever the radius.
        Entity in12 = put(world, new EntityImpactWaveEntity(world), x + 11.5);
        Entity in16 = put(world, new EntityHaoshokuHaki2Entity(world), x + 15.5);
        Entity out = put(world, new EntityImpactWaveEntity(world), x + 16.5);
        Entity other = put(world, new TotMusicaEnergyEntity(world), x + 1);
        List<Entity> watched = List.of(ammo, in12, in16, out, other);
        // Only server entities are tracked; on the client the watcher must receive nothing.
        if (server) watched.forEach(e -> level.startTracking(watcher, e));
        watcher.received.clear();

        Entity returned = h.hook().run(world, caster, ammo);
        // setRangedAmmo hands back the ammo it was given; other spawns are found by position, and
        // on the client there may be none.
        Entity spawned = returned != null ? returned : spawnedAt(world, x);

        String name = h.name() + (server ? " on server" : " on client");
        // Each hook must clear any spawn owner it set, on either side.
        assertNull(ZalsaLiaManager.CURRENT_SPAWN_OWNER.get(), name);
        List<List<Object>> fog = new ArrayList<>(), owners = new ArrayList<>();
        if (server) {
            for (int ticks : h.fog()) fog.add(List.of(id, ticks));
            // The fog caster is the caster's UUID even in the ai case, where the owner tag
            // differs.
            if (!fog.isEmpty()) assertEquals(id, ZalsaLiaManager.getActiveFogCaster(), name);
            assertEquals(owner.toString(), ownerTag(spawned), name);
        } else if (spawned != null) {
            assertEquals("", ownerTag(spawned), name);
        }
        assertEquals(fog, msgs(watcher, PacketSyncActiveFog.class), name);
        for (Entity e : watched) {
            // && binds tighter than ||: with radius 12 on the server, spawned and in12 are tagged
            // but in16 is not; on the client nothing is.
            boolean tagged = server && (e == spawned || e == in12 && h.radius() >= 12 || e == in16 && h.radius() >= 16);
            assertEquals(tagged ? owner.toString() : "", ownerTag(e), name);
            assertEquals(tagged ? owner : null, ZalsaLiaManager.getEntityOwner(e.m_19879_()), name);
            if (tagged) owners.add(List.of(e.m_19879_(), owner));
        }
        // A newly spawned entity is not tracked, so it sends nothing here; tagged watched entities
        // must arrive in list order.
        assertEquals(owners, msgs(watcher, PacketSyncEntityOwner.class), name);
    }

    @Test
    void resolveEntityOwnerOrderAndFogExpiry() throws Exception {
        // A fog caster set for 0 ticks has already expired after a 5 ms wait.
        ZalsaLiaManager.setActiveFogCaster(UUID.randomUUID(), 0);
        Thread.sleep(5);
        assertNull(ZalsaLiaManager.getActiveFogCaster());

        UUID o1 = UUID.randomUUID(), o2 = UUID.randomUUID(), o3 = UUID.randomUUID(), fog = UUID.randomUUID();
        Entity registered = tag(new EntityImpactWaveEntity(level), o2.toString());
        ZalsaLiaManager.setEntityOwner(registered.m_19879_(), o1);
        // A registered owner wins over the OWNER_UUID tag.
        assertEquals(o1, ZalsaLiaManager.resolveEntityOwner(registered));
        Entity both = tag(tag(new EntityImpactWaveEntity(level), o2.toString()), o3.toString(), "lostcentury_haoshoku_owner");
        // OWNER_UUID wins over the legacy key, and resolving it registers the result.
        assertEquals(o2, ZalsaLiaManager.resolveEntityOwner(both));
        assertEquals(o2, ZalsaLiaManager.getEntityOwner(both.m_19879_()));
        Entity legacy = tag(tag(new EntityImpactWaveEntity(level), "bad"), o3.toString(), "lostcentury_haoshoku_owner");
        // A malformed OWNER_UUID falls through to the legacy key.
        assertEquals(o3, ZalsaLiaManager.resolveEntityOwner(legacy));

        // No tag on a server level: nothing, then the fog caster (cached past its expiry).
        Entity plain = tag(new EntityImpactWaveEntity(level), "bad"), later = put(level, new EntityImpactWaveEntity(level), 5000);
        // The fog caster set above has expired, so nothing answers.
        assertNull(ZalsaLiaManager.resolveEntityOwner(plain));
        ZalsaLiaManager.setActiveFogCaster(fog, 100);
        assertEquals(fog, ZalsaLiaManager.resolveEntityOwner(plain));
        // On a client level an owned entity within 24 comes before the fog caster; a server entity skips it.
        Entity owned = put(game.clientLevel, new EntityImpactWaveEntity(game.clientLevel), 5000);
        ZalsaLiaManager.setEntityOwner(owned.m_19879_(), o1);
        Entity near = put(game.clientLevel, new EntityHaoshokuHaki2Entity(game.clientLevel), 5020);
        // near is 20 from owned, inside 24, so owned's registered owner comes before the fog
        // caster.
        assertEquals(o1, ZalsaLiaManager.resolveEntityOwner(near));
        // later sits on the server level at owned's x, so it gets the fog caster instead.
        assertEquals(fog, ZalsaLiaManager.resolveEntityOwner(later));
        ZalsaLiaManager.setActiveFogCaster(fog, 0);
        Thread.sleep(5);
        assertEquals(fog, ZalsaLiaManager.resolveEntityOwner(plain));

        // Then the nearest living entity on a client level: a player within 4 only while casting.
        LocalPlayer caster = (LocalPlayer) put(game.clientLevel, new LocalPlayer(game.clientLevel, UUID.randomUUID()), 7003);
        Entity wave = put(game.clientLevel, new EntityImpactWaveEntity(game.clientLevel), 7000);
        Entity far = put(game.clientLevel, new EntityImpactWaveEntity(game.clientLevel), 7010);
        // The caster is 3 from wave but has no haoshoku effect yet.
        assertNull(ZalsaLiaManager.resolveEntityOwner(wave));
        caster.m_7292_(new MobEffectInstance(new MobEffect("effect.minepiece.haoshoku_haki")));
        // far is 7 from the caster, beyond 4, so it stays unowned even while casting.
        assertNull(ZalsaLiaManager.resolveEntityOwner(far));
        assertEquals(caster.m_20148_(), ZalsaLiaManager.resolveEntityOwner(wave));
    }

    /**
     * Logging in sends the new player the colours already set.
     */
    private static ServerPlayer join() {
        ServerPlayer p = new ServerPlayer(level, UUID.randomUUID());
        game.server.login(p);
        return p;
    }

    /**
     * Positioned before it is added, so any spawn hook sees the final x.
     */
    private static Entity put(Level world, Entity e, double x) {
        e.m_6034_(x, 0, 0);
        world.m_7967_(e);
        return e;
    }

    /**
     * First entity within 0.1 of (x, 0, 0), or null; callers keep x unique so only the expected
     * entity can match.
     */
    private static Entity spawnedAt(Level world, double x) {
        List<Entity> found = world.m_45933_(null, new AABB(x - .1, -.1, -.1, x + .1, .1, .1));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Entity tag(Entity e, String value) { return tag(e, value, "OWNER_UUID"); }

    private static Entity tag(Entity e, String value, String key) {
        e.getPersistentData().m_128359_(key, value);
        return e;
    }

    /**
     * A missing tag reads as the empty string, which is why untagged checks compare to "".
     */
    private static String ownerTag(Entity e) { return e.getPersistentData().m_128461_("OWNER_UUID"); }

    /** The fields of each message of this type the player was sent, in declaration order. */
    private static List<List<Object>> msgs(ServerPlayer p, Class<?> type) {
        List<List<Object>> out = new ArrayList<>();
        for (Object m : p.received) {
            if (!type.isInstance(m)) continue;
            List<Object> values = new ArrayList<>();
            for (Field f : m.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                // Packet fields may be private, so access is forced before reading.
                f.setAccessible(true);
                try {
                    values.add(f.get(m));
                } catch (IllegalAccessException ex) {
                    throw new AssertionError(ex);
                }
            }
            out.add(values);
        }
        return out;
    }
}
