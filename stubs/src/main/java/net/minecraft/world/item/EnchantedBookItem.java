// Stand-in for Minecraft's EnchantedBookItem: only its class matters to the mod.
package net.minecraft.world.item;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }
}
