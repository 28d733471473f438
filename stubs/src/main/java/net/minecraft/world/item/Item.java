// Stand-in for Minecraft's Item: its registry name, whether it is food, its use animation and
// its main-hand attribute modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Properties.food takes no FoodProperties here, unlike Minecraft, so being edible is only a flag.
 */
public class Item {
    private final boolean edible;

    public Item(Properties properties) { this.edible = properties.edible; }

    public boolean m_41472_() { return edible; }

    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }

    public UseAnim m_6164_(ItemStack stack) { return edible ? UseAnim.EAT : UseAnim.NONE; }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    public static class Properties {
        private boolean edible;

        public Properties food() {
            this.edible = true;
            return this;
        }
    }
}
