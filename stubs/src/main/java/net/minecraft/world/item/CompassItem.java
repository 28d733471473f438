// Stand-in for Minecraft's CompassItem: only its class matters to the mod.
package net.minecraft.world.item;

public class CompassItem extends Item {
    public CompassItem(Properties properties) { super(properties); }
}
