// Stand-in for Minecraft's LivingEntity: an entity with active effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Effects are appended and duplicates kept, whereas Minecraft merges effects of one type.
 */
public abstract class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public Collection<MobEffectInstance> m_21220_() { return effects; }

    public boolean m_7292_(MobEffectInstance effect) { return effects.add(effect); }
}
