package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.mcreator.minepiece.entity.layer.EntityImpactWaveLayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Mixin para EntityImpactWaveLayer - camada adicional de Impact Wave
 *
 * Substitui a renderização da camada: desenha o modelo com a textura WHITE
 * tingida pela cor do dono (ajustada pela luminância) e cancela a
 * renderização original.
 */
@Mixin(targets = "net.mcreator.minepiece.entity.layer.EntityImpactWaveLayer", remap = false)
public class MixinEntityImpactWaveLayer {

    private static final ResourceLocation HAKI_WHITE =
            new ResourceLocation("zalsalia", "textures/entities/haki_white.png");

    /**
     * Replaces the whole layer render. The original is cancelled at the end, so anything it drew
     * must be drawn here.
     */
    @Inject(
        method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/mcreator/minepiece/entity/EntityImpactWaveEntity;Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;Lnet/minecraft/client/renderer/RenderType;Lnet/minecraft/client/renderer/MultiBufferSource;Lcom/mojang/blaze3d/vertex/VertexConsumer;FII)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void zalsalia$overrideRender(PoseStack poseStack, EntityImpactWaveEntity animatable,
                                     BakedGeoModel bakedModel, RenderType renderType,
                                     MultiBufferSource bufferSource, VertexConsumer buffer,
                                     float partialTick, int packedLight, int packedOverlay,
                                     CallbackInfo ci) {
        // Cor do dono resolvida pela entidade
        int color = ZalsaLiaManager.getColor(ZalsaLiaManager.resolveEntityOwner(animatable));
        // Channels become 0..1 floats, used both for the luminance test and as the tint passed to
        // reRender.
        float br = ((color >> 16) & 0xFF) / 255f;
        float bg = ((color >> 8) & 0xFF) / 255f;
        float bb = (color & 0xFF) / 255f;
        // Weighted luminance in 0..1, with green weighted most. Pure red gives 0.299.
        float lum = 0.299f * br + 0.587f * bg + 0.114f * bb;
        float dr = br, dg = bg, db = bb, brightness = 1.0f;
        // Below 0.20, the tint drops to 15% and the last reRender value grows from 1.0, held at 1.0
        // as a vertex byte wraps above it. From 0.20 to 0.85, the color passes unchanged at 1.0.
        if (lum < 0.20f) {
            // Cores muito escuras: reduz o RGB e aumenta o último parâmetro do reRender
            dr = br * 0.15f; dg = bg * 0.15f; db = bb * 0.15f;
            brightness = Math.min(1.0f, 1.0f + ((0.20f - lum) / 0.20f) * 1.5f);
        } else if (lum > 0.85f) {
            // Cores claras -> atenua
            float f = 0.78f + (1.0f - lum) * 0.4f;
            // Above 0.85, the factor falls from 0.84 (at 0.85) to 0.78 for pure white, and the
            // last value is fixed at 0.85.
            dr = br * f; dg = bg * f; db = bb * f;
            brightness = 0.85f;
        }

        // The cast holds because this mixin is applied onto EntityImpactWaveLayer.
        var self = (EntityImpactWaveLayer) (Object) this;
        // Fallback defensivo: sem bakedModel, usa o modelo padrão da entidade.
        BakedGeoModel targetModel = bakedModel != null ? bakedModel : self.getDefaultBakedModel(animatable);

        // === VFX: textura branca + cor do dono ===
        // Always the white texture, whatever renderType came in, so the color comes only from dr,
        // dg and db.
        RenderType vfxRt = RenderType.m_234338_(HAKI_WHITE);
        // The incoming buffer is not used. A buffer is taken for vfxRt, and packedOverlay is
        // replaced by OverlayTexture.f_118083_.
        self.getRenderer().reRender(targetModel, poseStack, bufferSource, animatable, vfxRt,
                bufferSource.m_6299_(vfxRt), partialTick, packedLight,
                OverlayTexture.f_118083_, dr, dg, db, brightness);
        ci.cancel(); // já desenhamos a camada; não deixa a renderização original rodar
    }
}
