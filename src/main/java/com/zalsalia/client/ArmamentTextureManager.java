/*
 * Loads the armament haki PNG templates from the classpath and rewrites each visible pixel as a
 * gray level derived from its luminance. It then registers each result as a dynamic texture under
 * the hakminepiece namespace. initGrayscaleTextures walks TEXTURE_NAMES and pulls bytes through
 * getTemplateBytes, which caches them in TEMPLATE_CACHE. It then either registers a new
 * DynamicTexture or hands the image to the one already held in DYNAMIC_TEXTURES. Templates that
 * are missing or fail to decode are skipped silently, and the rest still load.
 */
package com.zalsalia.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * Armament haki şablonlarını gri tonlara çevirip dinamik texture olarak kaydeder.
 * - Parlaklık [AGG_DARK ..] aralığından normalize edilip gri rampaya eşlenir.
 */
public class ArmamentTextureManager {

    // Gri tonlu hale getirilen armament haki texture isimleri
    public static final String[] TEXTURE_NAMES = {
        "armament_haki.png",
        "armament_haki_leg.png",
        "armament_haki_right.png",
        "armament_haki_ryuo.png",
        "armament_haki_ryuo_2.png",
        "armament_haki_ryuo_slim.png",
        "armament_haki_ryuo_slim_2.png",
        "armament_haki_slim.png",
        "armament_haki_slim_right.png"
    };

    /**
     * Keyed by template file name. Keeping the texture lets a repeated run feed the existing
     * texture instead of registering a second one at the same location.
     */
    private static final Map<String, DynamicTexture> DYNAMIC_TEXTURES = new ConcurrentHashMap<>();
    /**
     * Only successful reads are stored here; a missing resource returns null uncached, so it is
     * looked up again on every call.
     */
    private static final Map<String, byte[]> TEMPLATE_CACHE = new ConcurrentHashMap<>();

    /**
     * Set at the end of the loop whether or not any template loaded, but left false when the early
     * returns for a null Minecraft or texture manager are taken.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() { return initialized; }

    /** Henüz başlatılmadıysa çağrılır (ClientTick içinde). */
    public static void initGrayscaleTextures() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        TextureManager tm = mc.m_91097_();
        if (tm == null) return;

        for (String texName : TEXTURE_NAMES) {
            byte[] templateBytes = getTemplateBytes(texName);
            if (templateBytes == null || templateBytes.length == 0) continue;
            try {
                // Decodes the template bytes into an image whose pixels are rewritten in place
                // below.
                NativeImage image = NativeImage.m_271751_(templateBytes);
                int w = image.m_84982_();
                int h = image.m_85084_();

                // Doğrudan parlaklık (ITU-R BT.601) -> aralığa map.
                for (int x = 0; x < w; x++) {
                    for (int y = 0; y < h; y++) {
                        int c = image.m_84985_(x, y);
                        int a = (c >>> 24) & 0xFF;
                        if (a == 0) continue;
                        // Red sits in the low byte and blue in bits 16–23, so the pixel int stores
                        // blue above red.
                        int r = (c & 0xFF);
                        int g = (c >> 8) & 0xFF;
                        int b = (c >> 16) & 0xFF;
                        float lum = 0.299f * r + 0.587f * g + 0.114f * b;
                        float t = lum / 255f;
                        final float AGG_DARK = 0.08f;
                        final float AGG_BRIGHT = 0.35f;
                        final float OUT_MIN = 45f;   // alt sınır
                        final float OUT_RANGE = 210f;
                        // The usable input band is t from 0.08 to 0.43, stretched to 0..1.
                        // Example: r=g=b=64 gives lum 64, t≈0.251, norm≈0.489 and
                        // gray=(int)(45+102.6)=147. A pixel with t below 0.08 becomes 45, and one
                        // with t at or above 0.43 becomes 255.
                        float norm = (t - AGG_DARK) / AGG_BRIGHT;
                        norm = Math.max(0f, Math.min(1f, norm));
                        int gray = Math.min(255, (int)(OUT_MIN + norm * OUT_RANGE));
                        // Gray goes into all three colour bytes, so channel order does not matter
                        // here, and the original alpha is kept.
                        int out = (a << 24) | (gray << 16) | (gray << 8) | gray;
                        image.m_84988_(x, y, out);
                    }
                }

                ResourceLocation location = new ResourceLocation("hakminepiece", "textures/entities/" + texName);
                DynamicTexture existing = DYNAMIC_TEXTURES.get(texName);
                // The first run registers the texture with the texture manager. Later runs reuse
                // the stored instance and pass it the new image.
                if (existing == null) {
                    DynamicTexture dt = new DynamicTexture(image);
                    DYNAMIC_TEXTURES.put(texName, dt);
                    tm.m_118495_(location, dt);
                } else {
                    existing.m_117988_(image);
                    existing.m_117985_();
                }
            } catch (Throwable ignored) {}
        }
        initialized = true;
    }

    /**
     * Template'i classpath'ten al (assets/zalsalia/templates/..).
     * Oyun çalışırken her seferinde yeniden okumamak için cache.
     */
    private static byte[] getTemplateBytes(String texName) {
        // Returns the same array on every hit, so callers share the cached bytes.
        byte[] cached = TEMPLATE_CACHE.get(texName);
        if (cached != null) return cached;
        try {
            String path = "/assets/zalsalia/templates/" + texName;
            try (InputStream is = ArmamentTextureManager.class.getResourceAsStream(path)) {
                if (is == null) return null;
                byte[] data = is.readAllBytes();
                TEMPLATE_CACHE.put(texName, data);
                return data;
            }
        } catch (Throwable t) { return null; }
    }
}
