// Stand-in for Minecraft's EntityType: a registered name; creating one registers it with Forge's registry.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> f_20532_ = new EntityType<>("minecraft:player");

    private final ResourceLocation id;

    public EntityType(String id) {
        this.id = new ResourceLocation(id);
        ForgeRegistries.ENTITY_TYPES.register(this.id, this);
    }

    public String m_20675_() { return "entity." + id.m_135827_() + "." + id.m_135815_(); }
}
