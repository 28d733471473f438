// Stand-in for Minecraft's SwordItem: only its class matters to the mod.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
