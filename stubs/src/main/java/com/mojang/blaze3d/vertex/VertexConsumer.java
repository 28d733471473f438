// Stand-in for Minecraft's VertexConsumer: the members HakiTintBufferSource passes on.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int r, int g, int b, int a);

    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    /**
     * One vertex per quad in the given tint, while the game's putBulkData writes all four quad
     * vertices with position, light and overlay.
     */
    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int packedLight, int packedOverlay) {
        m_85950_(r, g, b, 1f);
        m_5752_();
    }

    default void m_85995_(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float r, float g, float b, int[] lights, int packedOverlay, boolean mulColor) {
        m_85950_(r, g, b, 1f);
        m_5752_();
    }

    void m_7404_(int r, int g, int b, int a);

    void m_141991_();

    VertexConsumer m_5601_(float nx, float ny, float nz);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int overlayUV, int lightmapUV, float normalX, float normalY, float normalZ) {
        m_5483_(x, y, z);
        m_85950_(red, green, blue, alpha);
        m_5752_();
    }

    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return m_5483_(x, y, z); }

    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { return m_5601_(x, y, z); }

    void m_5752_();
}
