// Stand-in for Forge's RenderArmEvent: the player whose arm is drawn and the buffer it is drawn into.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.eventbus.api.Event;

public class RenderArmEvent extends Event {
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private AbstractClientPlayer player;

    public RenderArmEvent(PoseStack poseStack, MultiBufferSource multiBufferSource, AbstractClientPlayer player) {
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.player = player;
    }

    public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }
}
