// Stand-in for Minecraft's ArmorItem: only its class matters to the mod.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) { super(properties); }
}
