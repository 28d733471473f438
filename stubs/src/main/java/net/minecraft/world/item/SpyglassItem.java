// Stand-in for Minecraft's SpyglassItem: only its class matters to the mod.
package net.minecraft.world.item;

public class SpyglassItem extends Item {
    public SpyglassItem(Properties properties) { super(properties); }
}
