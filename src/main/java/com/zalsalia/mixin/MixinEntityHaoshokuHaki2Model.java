package com.zalsalia.mixin;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin para EntityHaoshokuHaki2Model - Segunda versão do modelo de Haoshoku Haki.
 * <p>
 * Substitui apenas a textura pela WHITE.
 * </p>
 */
@Mixin(targets = "net.mcreator.minepiece.entity.model.EntityHaoshokuHaki2Model", remap = false)
public class MixinEntityHaoshokuHaki2Model {

    /**
     * The same path is used by the renderer and impact-wave layer mixins. Keep them identical.
     */
    private static final ResourceLocation HAKI_WHITE =
            new ResourceLocation("zalsalia", "textures/entities/haki_white.png");

    /**
     * Substitui a textura usada pelo modelo pela textura WHITE
     */
    @Inject(
        method = "getTextureResource(Lnet/mcreator/minepiece/entity/EntityHaoshokuHaki2Entity;)Lnet/minecraft/resources/ResourceLocation;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void zalsalia$overrideTexture(
            EntityHaoshokuHaki2Entity entity,
            CallbackInfoReturnable<ResourceLocation> cir) {
        // Cancels at HEAD for every entity, so the original texture choice never runs. The white
        // texture leaves the visible color to the renderer's tint.
        cir.setReturnValue(HAKI_WHITE);
    }
}
