// Stand-in for Minecraft's ItemRenderer: draws a stack as one white quad in its item's render type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext ctx, boolean leftHand,
            PoseStack pose, MultiBufferSource buffer, Level level, int packedLight, int packedOverlay, int seed) {
        if (stack.m_41619_()) return;
        RenderType type = RenderType.m_234338_(new ResourceLocation("minecraft", "textures/atlas/items.png"));
        // Minecraft draws the item's baked model in its own render type, but this stub always
        // records one quad in the items atlas and ignores ctx, leftHand, level and seed.
        buffer.m_6299_(type).m_85987_(pose.m_85850_(), new BakedQuad(), 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
    }
}
