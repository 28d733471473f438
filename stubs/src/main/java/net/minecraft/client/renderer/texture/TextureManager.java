// Stand-in for Minecraft's TextureManager: the registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, AbstractTexture texture) { textures.put(location, texture); }

    /**
     * A location that was never registered gives null here, whereas Minecraft loads and registers
     * a SimpleTexture for it.
     */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.get(location); }
}
