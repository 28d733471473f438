// Stand-in for Minecraft's RenderType: its string form names its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    protected RenderType(String name) { this.name = name; }

    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("RenderType[" + texture + "]");
    }

    @Override public String toString() { return name; }
}
