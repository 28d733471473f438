// Stand-in for Minecraft's MobEffect: known by its description id.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) { this.descriptionId = descriptionId; }

    public String m_19481_() { return descriptionId; }
}
