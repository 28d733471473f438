// Stand-in for Minecraft's TridentItem: only its class matters to the mod.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
