/*
 * Mixin into a GeckoLib render layer for TotMusicaEnergyEntity that replaces its render call
 * entirely. It looks up the haki color of the entity's owner through ZalsaLiaManager and scales
 * very dark or very bright colors. It then re-renders the model with a fixed white texture tinted
 * by the result and cancels the original method, so only this pass is drawn.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.minepiece.entity.TotMusicaEnergyEntity;
import net.mcreator.minepiece.entity.layer.TotMusicaEnergyLayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;

@Mixin(targets = "net.mcreator.minepiece.entity.layer.TotMusicaEnergyLayer", remap = false)
public class MixinTotMusicaEnergyLayer {

    /**
     * White base texture, so the visible color comes only from the RGB and alpha passed to
     * reRender.
     */
    private static final ResourceLocation HAKI_WHITE = new ResourceLocation("zalsalia", "textures/entities/haki_white.png");

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/mcreator/minepiece/entity/TotMusicaEnergyEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/client/renderer/RenderType;Lnet/minecraft/client/renderer/MultiBufferSource;Lcom/mojang/blaze3d/vertex/VertexConsumer;FII)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void zalsalia$overrideRender(PoseStack poseStack, TotMusicaEnergyEntity entity, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, CallbackInfo ci) {
        // The color is read as 0xRRGGBB: only the low 24 bits are used, and each byte is scaled to
        // 0..1.
        int zalsaLia = ZalsaLiaManager.getColor(ZalsaLiaManager.resolveEntityOwner(entity));
        float r = ((zalsaLia >> 16) & 0xFF) / 255f;
        float g = ((zalsaLia >> 8) & 0xFF) / 255f;
        float b = (zalsaLia & 0xFF) / 255f;

        // Luminance-aware compensation for very dark and very bright haki colors
        float lum = 0.299f * r + 0.587f * g + 0.114f * b;
        float ar = r, ag = g, ab = b; // adjusted rgb
        float fogAlpha = 1.0f;

        // Example: lum 0.1 gives t 0.5, RGB cut to 15% and fogAlpha 1.75, held at 1.
        if (lum < 0.20f) { // very dark colors
            float t = (0.20f - lum) / 0.20f; // closeness to absolute black
            ar = r * 0.15f;
            ag = g * 0.15f;
            ab = b * 0.15f;
            // Raise alpha so dark colors stay visible; held at 1, as a vertex byte wraps above it
            fogAlpha = Math.min(1.0f, 1.0f + t * 1.5f);
        } else if (lum > 0.85f) { // very bright colors
            // The factor falls from 0.84 at lum 0.85 to 0.78 at lum 1.0, so white is drawn at 78%
            // brightness with alpha 0.85.
            float factor = 0.78f + (1.0f - lum) * 0.4f;
            ar = r * factor;
            ag = g * factor;
            ab = b * factor;
            fogAlpha = 0.85f;
        }

        TotMusicaEnergyLayer layer = (TotMusicaEnergyLayer) (Object) this;
        // Falls back to the layer's default baked model when none is passed in.
        BakedGeoModel modelToRender = model != null ? model : layer.getDefaultBakedModel(entity);
        
        // The render type and its buffer are built from HAKI_WHITE instead of the incoming render
        // type and buffer.
        RenderType coloredRenderType = RenderType.m_234338_(HAKI_WHITE);
        
        layer.getRenderer()
            .reRender(modelToRender, poseStack, bufferSource, entity, coloredRenderType, bufferSource.m_6299_(coloredRenderType),
                      partialTick, packedLight, OverlayTexture.f_118083_, ar, ag, ab, fogAlpha);

        // Cancelling skips the layer's own render body after the tinted pass.
        ci.cancel();
    }
}
