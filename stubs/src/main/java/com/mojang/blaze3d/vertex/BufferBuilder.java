// Stand-in for Minecraft's BufferBuilder: records the colour of every vertex it is given,
// so what a render drew, and in which tint, can be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One {r, g, b, a} per vertex, 0..255. */
    public final List<int[]> colors = new ArrayList<>();
    private int[] current = {255, 255, 255, 255};

    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { current = new int[]{r, g, b, a}; return this; }
    @Override public void m_7404_(int r, int g, int b, int a) { current = new int[]{r, g, b, a}; }
    @Override public void m_141991_() { }
    @Override public VertexConsumer m_5601_(float nx, float ny, float nz) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public void m_5752_() { colors.add(current); current = new int[]{255, 255, 255, 255}; }
}
