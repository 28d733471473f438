/*
 * Draws the second Haoshoku Haki entity tinted with its owner's color. The injected getRenderType
 * chooses the texture and builds the render type from it. The added getRenderColor pair turns the
 * owner resolved by ZalsaLiaManager into an RGB Color. The GeoAnimatable overload routes matching
 * entities to the typed method.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;

/**
 * Mixin para EntityHaoshokuHaki2Renderer - Renderiza Haoshoku Haki v2 com a cor
 * do dono da entidade.
 */
@Mixin(targets = "net.mcreator.minepiece.client.renderer.EntityHaoshokuHaki2Renderer", remap = false)
public class MixinEntityHaoshokuHaki2Renderer {

    /**
     * This is the same texture path that the model mixin uses for this entity.
     */
    private static final ResourceLocation HAKI_WHITE =
            new ResourceLocation("zalsalia", "textures/entities/haki_white.png");

    /**
     * Usa a textura recebida, ou a WHITE se ela vier nula
     */
    @Inject(
        method = "getRenderType(Lnet/mcreator/minepiece/entity/EntityHaoshokuHaki2Entity;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/renderer/MultiBufferSource;F)Lnet/minecraft/client/renderer/RenderType;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void zalsalia$overrideRenderType(
            EntityHaoshokuHaki2Entity entity,
            ResourceLocation texture,
            MultiBufferSource bufferSource,
            float partialTick,
            CallbackInfoReturnable<RenderType> cir) {
        // A texture supplied by the caller is kept, and only a null one falls back to HAKI_WHITE.
        ResourceLocation renderTexture = texture != null ? texture : HAKI_WHITE;
        // Setting the return value at HEAD cancels the original getRenderType body.
        cir.setReturnValue(RenderType.m_234338_(renderTexture));
    }

    /**
     * Cor de render a partir da cor do dono da entidade
     */
    public Color getRenderColor(EntityHaoshokuHaki2Entity animatable, float partialTick, int packedLight) {
        java.util.UUID owner = ZalsaLiaManager.resolveEntityOwner(animatable);
        int color = ZalsaLiaManager.getColor(owner);
        // This unpacks 0xRRGGBB and ignores the top byte. For example, 0x3366CC gives r=51, g=102,
        // b=204.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return Color.ofRGB(r, g, b);
    }

    /**
     * Overload genérico: delega para a versão com EntityHaoshokuHaki2Entity;
     * outros animáveis ficam brancos
     */
    public Color getRenderColor(GeoAnimatable animatable, float partialTick, int packedLight) {
        if (animatable instanceof EntityHaoshokuHaki2Entity entity) {
            // This delegates with the same partialTick and packedLight. Any other animatable gets
            // Color.WHITE.
            return this.getRenderColor(entity, partialTick, packedLight);
        }
        return Color.WHITE;
    }
}
