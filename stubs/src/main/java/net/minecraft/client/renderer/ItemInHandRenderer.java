// Stand-in for Minecraft's ItemInHandRenderer: renders a held stack through the item renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private ItemRenderer f_109307_;

    /**
     * Minecraft's constructor also takes the client and the entity render dispatcher; this one
     * needs only the item renderer.
     */
    public ItemInHandRenderer(ItemRenderer itemRenderer) { this.f_109307_ = itemRenderer; }

    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx, boolean leftHand,
            PoseStack pose, MultiBufferSource buffer, int packedLight) {
        if (stack.m_41619_()) return;
        f_109307_.m_269491_(entity, stack, ctx, leftHand, pose, buffer, entity.m_9236_(), packedLight,
                OverlayTexture.f_118083_, entity.m_19879_() + ctx.ordinal());
    }
}
