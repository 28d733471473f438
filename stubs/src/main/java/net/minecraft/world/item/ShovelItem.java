// Stand-in for Minecraft's ShovelItem: only its class matters to the mod.
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) { super(properties); }
}
