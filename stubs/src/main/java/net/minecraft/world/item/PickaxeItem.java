// Stand-in for Minecraft's PickaxeItem: only its class matters to the mod.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) { super(properties); }
}
