/*
 * Intercepts the held-item render call m_269530_ at its head and runs a layered weapon test on the
 * stack. For a weapon, it checks whether the holding entity is in a Haki state, using mob effects,
 * reflected player variables or persistent NBT. When it is, the vanilla call is cancelled and the
 * stack is drawn again through f_109307_. That second draw uses a HakiTintBufferSource wrapping
 * the original buffer, with the color from ZalsaLiaManager.getWeaponColor. Non-weapons, null
 * entities and entities without Haki fall through to the untouched vanilla path.
 */
package com.zalsalia.mixin;

import com.google.common.collect.Multimap;
import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.client.HakiTintBufferSource;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BookItem;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SpyglassItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Khi thực thể đang bật Haki, render vũ khí cầm tay qua HakiTintBufferSource
 * để ép màu Haki lên vũ khí.
 */
@Mixin(ItemInHandRenderer.class)
public class MixinItemInHandRenderer {

    /**
     * Renderer the vanilla method would draw with; reused for the replacement draw so that only
     * the buffer differs from the cancelled call.
     */
    @Shadow private ItemRenderer f_109307_;

    /**
     * Lower-case substrings that mark an item as a weapon when found in its registry name, class
     * name or description id. Matching is a plain substring test, so "axe" also matches "pickaxe",
     * which is why EXCLUDE_KEYWORDS is tested first.
     */
    private static final String[] WEAPON_KEYWORDS = {
        "sword", "katana", "blade", "saber", "axe", "hammer", "spear", "trident",
        "gun", "pistol", "rifle", "cannon", "bazooka", "launcher", "staff", "pipe",
        "club", "claw", "bow", "crossbow", "dagger", "scythe", "mace", "halberd",
        "lance", "flintlock", "chakram", "smasher", "bat", "polearm", "cutlass",
        "rapier", "naginata", "bisento", "jitte", "slingshot", "kukri", "knife",
        "whip", "weapon", "senriku", "kanabo", "morningstar", "morning_star",
        "masakari", "kiribachi", "onitake", "daisenso"
    };
    /**
     * Substrings that veto the weapon keywords. An id like "minecraft:iron_pickaxe" is rejected
     * even though it contains "axe". They do not reach the instanceof checks above them, so a
     * SwordItem subclass whose name contains "paper" still counts as a weapon.
     */
    private static final String[] EXCLUDE_KEYWORDS = {
        "flyer", "paper", "poster", "bounty", "bag", "card", "spawnegg", "spawn_egg",
        "bell", "coin", "berry", "belly", "money", "clothes", "uniform", "armor",
        "helmet", "chestplate", "leggings", "boots", "mant", "cape", "fruit", "meat",
        "food", "drink", "bottle", "scroll", "book", "key", "ore", "ingot",
        "nugget", "fragment", "core", "dust", "ticket", "box", "chest",
        "shield", "pickaxe", "shovel", "hoe", "shears", "fishing_rod",
        "compass", "clock", "map", "potion"
    };

    /**
     * Case-insensitive substring test of s against each key. Null or empty input yields false, so
     * the empty defaults used in isWeapon count as no match.
     */
    private static boolean containsAny(String s, String[] keys) {
        if (s == null || s.isEmpty()) return false;
        String lower = s.toLowerCase(Locale.ROOT);
        for (String k : keys) if (lower.contains(k)) return true;
        return false;
    }

    /**
     * Tries rules in a fixed order and the first conclusive one wins: vanilla weapon types, the
     * m_41472_ veto, non-weapon vanilla types, exclude keywords, weapon keywords, use animation,
     * then main-hand additive f_22281_ modifiers. An item reaching the last line is not a weapon.
     */
    private static boolean isWeapon(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        if (item == null) return false;
        if (item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
            || item instanceof ProjectileWeaponItem) return true;
        // A true m_41472_ rejects the item even when a name keyword would match, but it cannot
        // undo the vanilla weapon types already accepted above.
        if (item.m_41472_()) return false;
        if (item instanceof ArmorItem || item instanceof BlockItem
            || item instanceof PickaxeItem || item instanceof ShovelItem
            || item instanceof HoeItem || item instanceof ShearsItem
            || item instanceof FishingRodItem || item instanceof CompassItem
            || item instanceof MapItem || item instanceof BookItem
            || item instanceof EnchantedBookItem || item instanceof RecordItem
            || item instanceof ArrowItem || item instanceof SpyglassItem) return false;
        // Starts empty so that a missing key or a registry failure makes this source contribute no
        // match instead of aborting the test.
        String regName = "";
        try {
            ResourceLocation rl =
                ForgeRegistries.ITEMS.getKey(item);
            if (rl != null) regName = rl.toString().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {}
        // Three name sources are checked because an item may reveal its kind in only one of them.
        // Each is lower-cased to line up with the lower-case keyword tables.
        String className = item.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        String descId = "";
        try { descId = item.m_5524_().toLowerCase(Locale.ROOT); } catch (Throwable ignored) {}
        if (containsAny(regName, EXCLUDE_KEYWORDS)
            || containsAny(className, EXCLUDE_KEYWORDS)
            || containsAny(descId, EXCLUDE_KEYWORDS)) return false;
        if (containsAny(regName, WEAPON_KEYWORDS)
            || containsAny(className, WEAPON_KEYWORDS)
            || containsAny(descId, WEAPON_KEYWORDS)) return true;
        // Items with a bow, crossbow or spear use animation count as weapons even without a
        // telling name; an exception from m_6164_ just skips this rule.
        try {
            UseAnim anim = item.m_6164_(stack);
            if (anim == UseAnim.BOW
                || anim == UseAnim.CROSSBOW
                || anim == UseAnim.SPEAR) return true;
        } catch (Throwable ignored) {}
        // Last resort: only ADDITION modifiers of f_22281_ for the main hand are summed, and other
        // operations are ignored. For example, modifiers of 1.0 and 0.5 give 1.5 and the item
        // counts, while a single 1.0 does not.
        try {
            Multimap<Attribute, AttributeModifier> mods =
                stack.m_41638_(EquipmentSlot.MAINHAND);
            if (mods != null && mods.containsKey(Attributes.f_22281_)) {
                double sum = 0;
                for (AttributeModifier m : mods.get(Attributes.f_22281_)) {
                    if (m.m_22217_() == AttributeModifier.Operation.ADDITION) sum += m.m_22218_();
                }
                // Once the attribute is present this decides outright, so a sum below 1.5 returns
                // false here rather than reaching the final line.
                return sum >= 1.5;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Cancellable at HEAD so the vanilla draw can be skipped entirely when the tinted draw takes
     * its place.
     */
    @Inject(method = "m_269530_(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"), cancellable = true)
    private void zalsalia$customItemRender(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx,
            boolean isLeftHand, PoseStack pose, MultiBufferSource buffer, int packedLight,
            CallbackInfo ci) {
        if (entity == null) return;
        // Non-weapons return before any effect, reflection or NBT lookup, so held blocks, tools
        // and food render through the normal path.
        if (!isWeapon(stack)) return;

        boolean isHaki = false;
        // Players are tested by effect description ids containing "armament", then by reflected
        // player variables; other living entities use a wider effect test and persistent data.
        if (entity instanceof Player player) {
            try {
                for (MobEffectInstance eff : player.m_21220_()) {
                    String eid = eff.m_19544_().m_19481_();
                    if (eid != null && eid.toLowerCase(Locale.ROOT).contains("armament")) {
                        isHaki = true; break;
                    }
                }
            } catch (Throwable ignored) {}
            if (!isHaki) {
                try {
                    // The variables class and its fields are looked up by name at runtime. If any
                    // of them is absent, the exception is swallowed and isHaki stays false.
                    Class<?> varsClass = Class.forName("net.mcreator.hakminepiece.network.HakminepieceModVariables");
                    java.lang.reflect.Field capField = varsClass.getField("PLAYER_VARIABLES_CAPABILITY");
                    @SuppressWarnings("unchecked")
                    Capability<Object> cap =
                        (Capability<Object>) capField.get(null);
                    Object variables = ((ICapabilityProvider) player)
                        .getCapability(cap, null).orElse(null);
                    if (variables != null) {
                        boolean h1 = variables.getClass().getField("logic_armament_haki").getBoolean(variables);
                        boolean h2 = variables.getClass().getField("logic_armament_haki2").getBoolean(variables);
                        boolean h3 = variables.getClass().getField("logic_ryuo").getBoolean(variables);
                        // Any one of the three boolean flags is enough to count as Haki.
                        if (h1 || h2 || h3) isHaki = true;
                    }
                } catch (Throwable ignored) {}
            }
        } else {
            try {
                for (MobEffectInstance eff : entity.m_21220_()) {
                    String eid = eff.m_19544_().m_19481_();
                    if (eid != null) {
                        String lower = eid.toLowerCase(Locale.ROOT);
                        // Non-players also match "sovereign_haki", which the player branch does
                        // not test.
                        if (lower.contains("armament") || lower.contains("sovereign_haki")) {
                            isHaki = true; break;
                        }
                    }
                }
            } catch (Throwable ignored) {}
            if (!isHaki) {
                // Fallback for non-players: either the logic_haki flag or a positive cnt_haki
                // value counts. A null tag leaves isHaki false.
                CompoundTag tag = ZalsaLiaManager.getPersistentData(entity);
                if (tag != null && (tag.m_128471_("logic_haki") || tag.m_128459_("cnt_haki") > 0)) isHaki = true;
            }
        }

        if (isHaki) {
            // Cancelling before the replacement draw keeps vanilla from also rendering the same
            // stack untinted.
            ci.cancel();
            int color = ZalsaLiaManager.getWeaponColor(entity);
            HakiTintBufferSource tintBuffer = new HakiTintBufferSource(buffer, color);
            // Replays the draw with the original arguments except the buffer and the no-overlay
            // constant. The last argument is m_19879_ plus ctx.ordinal(), so an entity with
            // m_19879_ 42 in a context of ordinal 3 passes 45.
            this.f_109307_.m_269491_(entity, stack, ctx, isLeftHand,
                pose, tintBuffer, entity.m_9236_(),
                packedLight, OverlayTexture.f_118083_,
                entity.m_19879_() + ctx.ordinal());
        }
    }
}
