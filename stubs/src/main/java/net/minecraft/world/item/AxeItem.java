// Stand-in for Minecraft's AxeItem: only its class matters to the mod.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) { super(properties); }
}
