// Stand-in for Minecraft's Level: the entities in it, and which side it is on.
// Adding an entity posts Forge's EntityJoinLevelEvent on the adding thread.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    private final boolean clientSide;
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    @Override public boolean m_5776_() { return clientSide; }

    /** addFreshEntity. */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    /** getEntities(except, box): the entities whose position lies in the box, but the one given. */
    public List<Entity> m_45933_(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && box.m_82393_(e.m_20185_(), e.m_20186_(), e.m_20189_())) found.add(e);
        }
        return found;
    }
}
