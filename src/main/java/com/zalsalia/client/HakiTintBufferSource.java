package com.zalsalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Buffer source wrapper that tints vertex colors with the haki color.
 */
public class HakiTintBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    /**
     * Multipliers applied to incoming colour channels. ha scales alpha and exceeds 1 for dark
     * colours, so alpha is clamped where it is written.
     */
    private final float hr, hg, hb, ha;
    private final boolean onlyArmament;

    public HakiTintBufferSource(MultiBufferSource delegate, int colorRGB) { this(delegate, colorRGB, false, false); }

    public HakiTintBufferSource(MultiBufferSource delegate, int colorRGB, boolean onlyArmament) { this(delegate, colorRGB, onlyArmament, false); }

    public HakiTintBufferSource(MultiBufferSource delegate, int colorRGB, boolean onlyArmament, boolean disableSoftHighlight) {
        this.delegate = delegate; this.onlyArmament = onlyArmament;
        // colorRGB is read as 0xRRGGBB, and any top byte is ignored.
        float r = ((colorRGB >> 16) & 0xFF) / 255f;
        float g = ((colorRGB >> 8) & 0xFF) / 255f;
        float b = (colorRGB & 0xFF) / 255f;
        // Parlaklık hesapla
        float luminance = (0.299f * r) + (0.587f * g) + (0.114f * b);
        // Dark colours keep 15% of each channel and raise alpha instead. Example: 0x202020 has
        // luminance ≈0.125, giving hr≈0.019 and ha=1+(0.075/0.2)*1.5≈1.56. Pure black gives
        // multipliers of 0 and ha=2.5.
        if(luminance < 0.20f) {
            float factor = 0.15f;
            hr = r * factor; hg = g * factor; hb = b * factor;
            ha = 1.0f + ((0.20f - luminance)/0.20f) * 1.5f;
        } else if(luminance > 0.85f) {
            // At luminance 1.0 (white) the factor is 0.78, so near-white colours are dimmed
            // slightly and made 15% transparent.
            float factor = 0.78f + (1f - luminance) * 0.4f; // 0.78..0.84
            hr = r * factor; hg = g * factor; hb = b * factor; ha = 0.85f;
        } else {
            // Mid-band colours with disableSoftHighlight are used as raw multipliers. Otherwise
            // each channel is lifted by 0.12, so 0x808080 (r≈0.502) becomes ≈0.562, and a full
            // channel stays at 1.0.
            if(disableSoftHighlight) {
                hr = r; hg = g; hb = b;
            } else {
                // Hafif yükseltme, en az 0.12
                float soften = 0.88f;
                hr = Math.max(0.12f, r * soften + 0.12f);
                hg = Math.max(0.12f, g * soften + 0.12f);
                hb = Math.max(0.12f, b * soften + 0.12f);
            }
            ha = 1.0f;
        }
    }

    @Override public VertexConsumer m_6299_(RenderType type) {
        VertexConsumer base = delegate.m_6299_(type);
        // With onlyArmament, only armament_haki render types are tinted
        if(onlyArmament) {
            // A null type yields an empty name, so with onlyArmament it passes through untinted.
            String name = type != null ? type.toString() : "";
            if(!name.contains("armament_haki")) return base;
        }
        // A fresh wrapper is made for each request, and the multipliers are copied in.
        return new TintConsumer(base, hr, hg, hb, ha);
    }

    private static class TintConsumer implements VertexConsumer {
        private final VertexConsumer parent;
        private final float hr, hg, hb, ha;
        public TintConsumer(VertexConsumer parent, float r, float g, float b, float a) {
            this.parent = parent; this.hr = r; this.hg = g; this.hb = b; this.ha = a;
        }
        /**
         * Returning this rather than the parent's result keeps chained calls, such as the
         * following colour call, going through the tint.
         */
        @Override public VertexConsumer m_5483_(double x, double y, double z) { parent.m_5483_(x,y,z); return this; }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Integer channels are truncated after scaling. The 255 cap matters mainly for alpha,
            // since ha can reach 2.5: alpha 200 with ha≈1.56 gives 311 and is capped to 255.
            int rr = Math.min(255, (int)(r * hr));
            int gg = Math.min(255, (int)(g * hg));
            int bb = Math.min(255, (int)(b * hb));
            int aa = Math.min(255, (int)(a * ha));
            parent.m_6122_(rr, gg, bb, aa); return this;
        }
        @Override public VertexConsumer m_85950_(float r, float g, float b, float a) {
            // Only alpha is clamped in the float form; colour multipliers stay at or below 1.0 for
            // inputs in 0..1.
            float rr = r * hr; float gg = g * hg; float bb = b * hb; float aa = Math.min(1f, a * ha); parent.m_85950_(rr,gg,bb,aa); return this;
        }
        /**
         * Quad calls carry no alpha, so only the RGB multipliers apply and ha has no effect here.
         */
        @Override public void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int packedLight, int packedOverlay) {
            parent.m_85987_(pose, quad, r * hr, g * hg, b * hb, packedLight, packedOverlay);
        }
        @Override public void m_85995_(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float r, float g, float b, int[] lights, int packedOverlay, boolean mulColor) {
            parent.m_85995_(pose, quad, brightness, r * hr, g * hg, b * hb, lights, packedOverlay, mulColor);
        }
        /**
         * This call is forwarded without any tint.
         */
        @Override public void m_7404_(int r,int g,int b,int a) { parent.m_7404_(r,g,b,a); }
        @Override public void m_141991_() { parent.m_141991_(); }
        @Override public VertexConsumer m_5601_(float nx, float ny, float nz) { parent.m_5601_(nx,ny,nz); return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { parent.m_7421_(u,v); return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { parent.m_7122_(u,v); return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { parent.m_7120_(u,v); return this; }
        /**
         * The full-vertex form tints the same way as the float colour setter, clamping only alpha.
         */
        @Override public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int overlayUV, int lightmapUV, float normalX, float normalY, float normalZ) {
            parent.m_5954_(x,y,z, red*hr, green*hg, blue*hb, Math.min(1f,alpha*ha), texU, texV, overlayUV, lightmapUV, normalX, normalY, normalZ);
        }
        @Override public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { parent.m_252986_(m,x,y,z); return this; }
        @Override public VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { parent.m_252939_(m,x,y,z); return this; }
        @Override public void m_5752_() { parent.m_5752_(); }
    }
}
