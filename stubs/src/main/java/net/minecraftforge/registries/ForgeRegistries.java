// Stand-in for Forge's ForgeRegistries: the entity type and item registries.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Registration stays open at any time, unlike Forge's frozen registries, and lookup works only
 * from object to name.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>();
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

        @Override public ResourceLocation getKey(V value) { return keys.get(value); }

        @Override public void register(ResourceLocation key, V value) { keys.put(value, key); }
    }
}
