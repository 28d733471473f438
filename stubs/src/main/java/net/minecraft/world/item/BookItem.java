// Stand-in for Minecraft's BookItem: only its class matters to the mod.
package net.minecraft.world.item;

public class BookItem extends Item {
    public BookItem(Properties properties) { super(properties); }
}
