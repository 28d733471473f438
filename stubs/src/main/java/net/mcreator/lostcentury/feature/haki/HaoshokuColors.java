// Stand-in for Lost Century's HaoshokuColors: the glow colour for a Haoshoku texture.
package net.mcreator.lostcentury.feature.haki;

public class HaoshokuColors {
    public record Glow(int r, int g, int b) { }

    public static Glow forTexture(String texture) {
        if (texture != null && texture.contains("blue")) return new Glow(60, 90, 255);
        if (texture != null && texture.contains("purple")) return new Glow(150, 60, 200);
        return new Glow(230, 25, 75);
    }
}
