// Stand-in for Minecraft's ItemStack: one item, or empty.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * An empty stack holds null here, not air as in Minecraft, and has no count.
 */
public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public boolean m_41619_() { return item == null; }

    public Item m_41720_() { return item; }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return item.m_7167_(slot); }
}
