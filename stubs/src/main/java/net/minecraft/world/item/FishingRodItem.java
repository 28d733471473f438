// Stand-in for Minecraft's FishingRodItem: only its class matters to the mod.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
