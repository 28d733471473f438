package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin para ComputeFogColorProcedure - gerencia a cor da neblina do Haoshoku Haki
 * 
 * Este mixin intercepta o método setColor e substitui as cores padrão da neblina
 * pela cor do caster de neblina ativo, escurecida.
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.ComputeFogColorProcedure", remap = false)
public class MixinComputeFogColorProcedure {

    /**
     * Intercepta o método setColor para substituir as cores padrão pela cor do caster.
     * Aplica em dois overloads: setColor(FI) e setColor(I)
     */
    @ModifyVariable(
        method = "setColor(FI)V",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0,
        remap = false
    )
    private static int zalsalia$modifyFogColor(int originalColor) {
        // Só substitui as cores padrão da neblina
        if (originalColor == 0xFF500000 || // Vermelho escuro
            originalColor == 0xFF000050 ||   // Azul escuro
            originalColor == 0xFF500050 ||   // Roxo escuro
            originalColor == 0xFF005000) {   // Verde escuro
            UUID casterUuid = ZalsaLiaManager.getActiveFogCaster();
            // With no active caster, a fixed fallback color is used instead of getColor.
            int casterColor = (casterUuid != null) ? ZalsaLiaManager.getColor(casterUuid) : ZalsaLiaManager.DEFAULT_NPC_COLOR;
            // Each channel is scaled from 0..255 down to 0..80, so the fog stays dark. For
            // example, 255 becomes 80 and 128 becomes 40.
            int r = (int)(((casterColor >> 16) & 0xFF) / 255.0f * 80);
            int g = (int)(((casterColor >> 8) & 0xFF) / 255.0f * 80);
            int b = (int)((casterColor & 0xFF) / 255.0f * 80);
            // Alpha is forced to 255, matching the opaque default tints.
            return (255 << 24) | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
        }
        return originalColor;
    }

    /**
     * Intercepta o método setColor simples para substituir as cores padrão pela cor do caster.
     * Aplica em: setColor(I)
     */
    @ModifyVariable(
        method = "setColor(I)V",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0,
        remap = false
    )
    private static int zalsalia$modifyFogColorSimple(int originalColor) {
        // Só substitui as cores padrão da neblina
        if (originalColor == 0xFF500000 || // Vermelho escuro
            originalColor == 0xFF000050 ||   // Azul escuro
            originalColor == 0xFF500050 ||   // Roxo escuro
            originalColor == 0xFF005000) {   // Verde escuro
            // This is the same mapping as setColor(FI). Keep both in step so the two overloads
            // give the same fog.
            UUID casterUuid = ZalsaLiaManager.getActiveFogCaster();
            int casterColor = (casterUuid != null) ? ZalsaLiaManager.getColor(casterUuid) : ZalsaLiaManager.DEFAULT_NPC_COLOR;
            int r = (int)(((casterColor >> 16) & 0xFF) / 255.0f * 80);
            int g = (int)(((casterColor >> 8) & 0xFF) / 255.0f * 80);
            int b = (int)((casterColor & 0xFF) / 255.0f * 80);
            return (255 << 24) | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
        }
        return originalColor;
    }
}
