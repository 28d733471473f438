// Stand-in for Minecraft's AnimationMetadataSection: no animation.
package net.minecraft.client.resources.metadata.animation;

public class AnimationMetadataSection {
    public static final AnimationMetadataSection f_119011_ = new AnimationMetadataSection();
}
