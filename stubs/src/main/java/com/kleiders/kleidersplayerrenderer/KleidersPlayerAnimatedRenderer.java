// Stand-in for the Kleiders player renderer: draws the player in its skin texture.
package com.kleiders.kleidersplayerrenderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class KleidersPlayerAnimatedRenderer {
    private ResourceLocation PLAYER_SKIN;

    public KleidersPlayerAnimatedRenderer(ResourceLocation skin) { this.PLAYER_SKIN = skin; }

    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // One white vertex only, unlike the real renderer's full animated player model.
        buffer.m_6299_(RenderType.m_234338_(PLAYER_SKIN)).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
    }
}
