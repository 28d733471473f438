// Stand-in for Minecraft's ArrowItem: only its class matters to the mod.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) { super(properties); }
}
