// Stand-in for Minecraft's MapItem: only its class matters to the mod.
package net.minecraft.world.item;

public class MapItem extends Item {
    public MapItem(Properties properties) { super(properties); }
}
