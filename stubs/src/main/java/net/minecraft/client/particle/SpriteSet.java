// Stand-in for Minecraft's SpriteSet: the particle's sprites (none are drawn here).
package net.minecraft.client.particle;

public interface SpriteSet {
}
