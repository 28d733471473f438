// Stand-in for Minecraft's BlockItem: only its class matters to the mod.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem(Properties properties) { super(properties); }
}
