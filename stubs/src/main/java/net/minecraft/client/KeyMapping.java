// Stand-in for Minecraft's KeyMapping: a key bound to a name; each press of the key counts one
// click, which m_90857_ consumes.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BY_KEY = new HashMap<>();

    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        BY_KEY.put(key, this);
    }

    /** What the keyboard handler does on a key press: the mapping bound to it counts a click. */
    public static void click(int key) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public boolean m_90857_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
