// Stand-in for Minecraft's RecordItem: only its class matters to the mod.
package net.minecraft.world.item;

public class RecordItem extends Item {
    public RecordItem(Properties properties) { super(properties); }
}
