// Stand-in for GeckoLib's Color: an ARGB colour.
package software.bernie.geckolib.core.object;

public record Color(int argbInt) {
    public static final Color WHITE = ofRGB(255, 255, 255);

    public static Color ofRGB(int r, int g, int b) {
        return new Color(0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
    }

    public float getRedFloat() { return (argbInt >> 16 & 0xFF) / 255f; }

    public float getGreenFloat() { return (argbInt >> 8 & 0xFF) / 255f; }

    public float getBlueFloat() { return (argbInt & 0xFF) / 255f; }

    public float getAlphaFloat() { return (argbInt >>> 24) / 255f; }
}
