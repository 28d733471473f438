/*
 * Lets the local player choose a tint color with a hue and saturation wheel, a brightness slider
 * and ten preset swatches, and previews it next to two darker colors derived from it. The color is
 * kept both as a 24-bit RGB int and as hue, saturation and brightness floats. setColorFromRgb and
 * updateColorFromHsb keep the two forms in step, and each input path that edits the color ends in
 * one of them. The layout numbers are recomputed the same way in the drawing, press and drag
 * methods, so hit areas match what is drawn only while those copies agree. Apply stores the color
 * locally, records it for the current player when one exists, sends a packet to the server and
 * closes the screen.
 */
package com.zalsalia.client.gui;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;
import com.zalsalia.network.PacketSetZalsaLia;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A press inside the wheel or slider sets one drag flag. Later drag events keep updating from that
 * flag even after the pointer leaves the control, and a release clears both flags.
 */
public class ZalsaLiaScreen extends Screen {

    /**
     * Hue and saturation lie in 0..1. Brightness is floored at 0.05 by the slider and at 0.1 by
     * setColorFromRgb, so the wheel is never drawn fully black.
     */
    private float currentHue = 0.0f;
    private float currentSat = 1.0f;
    private float currentBrightness = 1.0f;
    /**
     * Holds RGB with no alpha byte; each drawing call ORs in 0xFF000000 to make it opaque.
     */
    private int currentColor = ZalsaLiaManager.DEFAULT_COLOR;

    /**
     * Colors are 24-bit RGB laid out five per column, so index 7 lands in column 1, row 2.
     */
    private static final Preset[] PRESETS = {
        new Preset("Luffy Red",      0xE6194B),
        new Preset("Zoro Green",     0x2ECC71),
        new Preset("Kaido Violet",   0x9B59B6),
        new Preset("Rayleigh Blue",  0x3498DB),
        new Preset("Thunder Gold",   0xF1C40F),
        new Preset("Sun God Nika",   0xFFFFFF),
        new Preset("Mochi Orange",   0xE67E22),
        new Preset("Wano Ryuo",      0xFF69B4),
        new Preset("Soul Cyan",      0x00FFFF),
        new Preset("Dark Obsidian",  0x222222)
    };

    private boolean draggingWheel = false;
    private boolean draggingSlider = false;

    /**
     * Starts from ZalsaLiaManager's local color, the same value that saveAndClose writes.
     */
    public ZalsaLiaScreen() {
        super(Component.m_237115_("Haki Color Selection"));
        setColorFromRgb(ZalsaLiaManager.getLocalColor());
    }

    /**
     * Masks off any alpha byte, splits out the channels and converts them to HSB with
     * java.awt.Color. Raising brightness to at least 0.1 leaves 0x222222 (about 0.13) as it is,
     * but pure black becomes 0.1 in HSB while currentColor stays 0. The two forms match again only
     * after the next HSB edit.
     */
    private void setColorFromRgb(int rgb) {
        this.currentColor = rgb & 0xFFFFFF;
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
        this.currentHue = hsb[0];
        this.currentSat = hsb[1];
        this.currentBrightness = Math.max(0.1f, hsb[2]);
    }

    private void updateColorFromHsb() {
        // HSBtoRGB returns an opaque ARGB int, and the mask drops the alpha so currentColor stays
        // 24-bit.
        this.currentColor = Color.HSBtoRGB(currentHue, currentSat, currentBrightness) & 0xFFFFFF;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a translucent full-screen backdrop, then the panel, then a one-pixel border built
        // from four thin rectangles.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA0A0A0E);

        int panelWidth = 340;
        int panelHeight = 220;
        // Integer centering: on a screen 427 wide, panelX is (427 - 340) / 2 = 43.
        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2;

        graphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xEE121318);
        graphics.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY, 0xFF3D4450);
        graphics.m_280509_(panelX - 1, panelY + panelHeight, panelX + panelWidth + 1, panelY + panelHeight + 1, 0xFF3D4450);
        graphics.m_280509_(panelX - 1, panelY, panelX, panelY + panelHeight, 0xFF3D4450);
        graphics.m_280509_(panelX + panelWidth, panelY, panelX + panelWidth + 1, panelY + panelHeight, 0xFF3D4450);

        graphics.m_280653_(this.f_96547_, Component.m_237115_("--- HAKI COLOR SELECTION ---"),
                this.f_96543_ / 2, panelY + 8, 0xFFE0E0E0);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("Conqueror's, Armament & Weapon Tint"),
                this.f_96543_ / 2, panelY + 20, 0xFF888899);

        int wheelCenterX = panelX + 75;
        int wheelCenterY = panelY + 90;
        int radius = 48;
        int segments = 48;
        int rings = 8;

        // The wheel is drawn as 48 segments by 8 rings, each cell a 4x4 square at its midpoint, so
        // 384 squares per frame. Hue is the angle shifted by pi, which matches the atan2 mapping
        // in updateWheel: angle 0, pointing right, gives hue 0.5.
        for (int seg = 0; seg < segments; seg++) {
            float angle = (float) (seg * 2 * Math.PI / segments);
            float angleNext = (float) ((seg + 1) * 2 * Math.PI / segments);
            float midAngle = (angle + angleNext) / 2f;
            float hue = (float) ((midAngle + Math.PI) / (2 * Math.PI));

            for (int rIdx = 0; rIdx < rings; rIdx++) {
                float r1 = (float) rIdx * radius / rings;
                float r2 = (float) (rIdx + 1) * radius / rings;

                // Each ring uses the saturation at its middle, so the innermost ring is 0.5/8 =
                // 0.0625 and the outermost is 7.5/8 = 0.9375.
                float sat = (rIdx + 0.5f) / rings;
                int color = Color.HSBtoRGB(hue, sat, currentBrightness) | 0xFF000000;

                int px = wheelCenterX + (int) (Math.cos(midAngle) * ((r1 + r2) / 2f));
                int py = wheelCenterY + (int) (Math.sin(midAngle) * ((r1 + r2) / 2f));

                graphics.m_280509_(px - 2, py - 2, px + 2, py + 2, color);
            }
        }

        // Reverses the updateWheel mapping: hue 0 gives angle -pi, which puts the marker on the
        // left, and saturation scales its distance from the center. The marker is a black 4x4
        // square inside a white 6x6 one.
        double pickAngle = currentHue * 2 * Math.PI - Math.PI;
        double pickRad = currentSat * radius;
        int pickerX = wheelCenterX + (int) (Math.cos(pickAngle) * pickRad);
        int pickerY = wheelCenterY + (int) (Math.sin(pickAngle) * pickRad);
        graphics.m_280509_(pickerX - 3, pickerY - 3, pickerX + 3, pickerY + 3, 0xFFFFFFFF);
        graphics.m_280509_(pickerX - 2, pickerY - 2, pickerX + 2, pickerY + 2, 0xFF000000);

        int sliderX = panelX + 25;
        int sliderY = wheelCenterY + radius + 12;
        int sliderWidth = 100;
        int sliderHeight = 8;

        // Draws one-pixel columns for brightness 0 to 0.99 in the current hue and saturation. At
        // brightness 1 the thumb sits at sliderX + 100, on the bar's right end.
        for (int sx = 0; sx < sliderWidth; sx++) {
            float valBrightness = (float) sx / sliderWidth;
            int sliderColor = Color.HSBtoRGB(currentHue, currentSat, valBrightness) | 0xFF000000;
            graphics.m_280509_(sliderX + sx, sliderY, sliderX + sx + 1, sliderY + sliderHeight, sliderColor);
        }
        graphics.m_280509_(sliderX - 1, sliderY - 1, sliderX + sliderWidth + 1, sliderY, 0xFF666677);
        graphics.m_280509_(sliderX - 1, sliderY + sliderHeight, sliderX + sliderWidth + 1, sliderY + sliderHeight + 1, 0xFF666677);
        
        int thumbX = sliderX + (int) (currentBrightness * sliderWidth);
        graphics.m_280509_(thumbX - 2, sliderY - 2, thumbX + 2, sliderY + sliderHeight + 2, 0xFFFFFFFF);
        graphics.m_280509_(thumbX - 1, sliderY - 1, thumbX + 1, sliderY + sliderHeight + 1, 0xFF111111);

        // The percentage truncates, so 0.999 shows as 99%.
        graphics.m_280056_(this.f_96547_, "Brightness: " + (int) (currentBrightness * 100) + "%",
                sliderX, sliderY + sliderHeight + 3, 0xFFAAAAAA, false);

        int presetsX = panelX + 155;
        int presetsY = panelY + 38;
        graphics.m_280056_(this.f_96547_, "Presets:", presetsX, presetsY, 0xFFDDDDDD, false);

        // Item i goes to column i/5, 86 px apart, and row i%5, 18 px apart. The hover box is the
        // same 82x16 area that the press handler tests.
        for (int pIdx = 0; pIdx < PRESETS.length; pIdx++) {
            Preset p = PRESETS[pIdx];
            int col = pIdx / 5;
            int row = pIdx % 5;
            int itemX = presetsX + col * 86;
            int itemY = presetsY + 12 + row * 18;

            boolean hoverPreset = mouseX >= itemX && mouseX <= itemX + 82 && mouseY >= itemY && mouseY <= itemY + 16;
            graphics.m_280509_(itemX, itemY, itemX + 82, itemY + 16, hoverPreset ? 0xFF353C48 : 0xFF222630);

            graphics.m_280509_(itemX + 2, itemY + 2, itemX + 14, itemY + 14, p.color | 0xFF000000);
            graphics.m_280056_(this.f_96547_, p.name, itemX + 17, itemY + 4, hoverPreset ? 0xFFFFFFFF : 0xFFBBBBBB, false);
        }

        int lpX = panelX + 155;
        int lpY = panelY + 138;

        // The first swatch shows the working color itself with its hex code. The two swatches
        // after it show colors derived from it by the arithmetic below.
        graphics.m_280509_(lpX, lpY, lpX + 50, lpY + 28, currentColor | 0xFF000000);
        graphics.m_280056_(this.f_96547_, "Aura", lpX + 12, lpY + 5, 0xFFFFFFFF, true);
        graphics.m_280056_(this.f_96547_, String.format("#%06X", currentColor), lpX + 3, lpY + 16, 0xFFE0E0E0, true);

        // Preview weapon color: current color darkened to 60%
        // The weapon preview is 60% of each channel, so 0xE6 (230) becomes 138 (0x8A).
        int weaponR = (int) (((currentColor >> 16) & 0xFF) * 0.6f);
        int weaponG = (int) (((currentColor >> 8) & 0xFF) * 0.6f);
        int weaponB = (int) ((currentColor & 0xFF) * 0.6f);
        int weaponColor = (weaponR << 16) | (weaponG << 8) | weaponB;
        graphics.m_280509_(lpX + 56, lpY, lpX + 112, lpY + 28, weaponColor | 0xFF000000);
        graphics.m_280056_(this.f_96547_, "Weapon", lpX + 64, lpY + 5, 0xFFFFFFFF, true);
        graphics.m_280056_(this.f_96547_, "60% Mix", lpX + 62, lpY + 16, 0xFFAAAAAA, true);

        // Preview armor/hardening color
        // Each channel is halved and then lifted by 0.04 * 255. A channel of 255 gives 137 and 0
        // gives 10, so every channel stays within one byte.
        int armorR = (int) ((((currentColor >> 16) & 0xFF) / 255f * 0.5f + 0.04f) * 255f);
        int armorG = (int) ((((currentColor >> 8) & 0xFF) / 255f * 0.5f + 0.04f) * 255f);
        int armorB = (int) (((currentColor & 0xFF) / 255f * 0.5f + 0.04f) * 255f);
        int armorColor = (armorR << 16) | (armorG << 8) | armorB;
        graphics.m_280509_(lpX + 118, lpY, lpX + 174, lpY + 28, armorColor | 0xFF000000);
        graphics.m_280056_(this.f_96547_, "Armor", lpX + 128, lpY + 5, 0xFFFFFFFF, true);
        graphics.m_280056_(this.f_96547_, "Metallic", lpX + 122, lpY + 16, 0xFFAAAAAA, true);

        int btnWidth = 95;
        int btnHeight = 20;
        int btnY = panelY + panelHeight - 28;

        // Both 95-wide buttons sit 8 px from the panel's center line, so applyX = panelX + 170 -
        // 95 - 8 = panelX + 67.
        int applyX = panelX + (panelWidth / 2) - btnWidth - 8;
        boolean hoverApply = mouseX >= applyX && mouseX <= applyX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight;
        graphics.m_280509_(applyX, btnY, applyX + btnWidth, btnY + btnHeight, hoverApply ? 0xFF2E7D32 : 0xFF1B5E20);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("APPLY & SAVE"), applyX + btnWidth / 2, btnY + 6, 0xFFFFFFFF);

        int cancelX = panelX + (panelWidth / 2) + 8;
        boolean hoverCancel = mouseX >= cancelX && mouseX <= cancelX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight;
        graphics.m_280509_(cancelX, btnY, cancelX + btnWidth, btnY + btnHeight, hoverCancel ? 0xFF5D101D : 0xFF3E0A13);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("CANCEL"), cancelX + btnWidth / 2, btnY + 6, 0xFFEEEEEE);

        // The base class's drawing runs last, after the custom panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int panelWidth = 340;
        int panelHeight = 220;
        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2;

        int wheelCenterX = panelX + 75;
        int wheelCenterY = panelY + 90;
        int radius = 48;

        double dx = mouseX - wheelCenterX;
        double dy = mouseY - wheelCenterY;
        // The wheel is tested as a circle of radius 48, so the corners of its square fall through
        // to the later checks.
        if (Math.sqrt(dx * dx + dy * dy) <= radius) {
            draggingWheel = true;
            updateWheel(dx, dy, radius);
            return true;
        }

        int sliderX = panelX + 25;
        int sliderY = wheelCenterY + radius + 12;
        int sliderWidth = 100;
        // The slider's hit band reaches 2 px above and below the 8 px bar.
        if (mouseX >= sliderX && mouseX <= sliderX + sliderWidth && mouseY >= sliderY - 2 && mouseY <= sliderY + 8 + 2) {
            draggingSlider = true;
            // Brightness is clamped to 0.05..1: a press at sliderX + 50 gives 0.5, and one at the
            // left end gives 0.05 rather than 0.
            currentBrightness = Math.max(0.05f, Math.min(1.0f, (float) (mouseX - sliderX) / sliderWidth));
            updateColorFromHsb();
            return true;
        }

        int presetsX = panelX + 155;
        int presetsY = panelY + 38;
        for (int pIdx = 0; pIdx < PRESETS.length; pIdx++) {
            int col = pIdx / 5;
            int row = pIdx % 5;
            int itemX = presetsX + col * 86;
            int itemY = presetsY + 12 + row * 18;

            if (mouseX >= itemX && mouseX <= itemX + 82 && mouseY >= itemY && mouseY <= itemY + 16) {
                // A preset changes only the working color; nothing is stored until apply.
                setColorFromRgb(PRESETS[pIdx].color);
                return true;
            }
        }

        int btnWidth = 95;
        int btnHeight = 20;
        int btnY = panelY + panelHeight - 28;

        int applyX = panelX + (panelWidth / 2) - btnWidth - 8;
        if (mouseX >= applyX && mouseX <= applyX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight) {
            saveAndClose();
            return true;
        }

        int cancelX = panelX + (panelWidth / 2) + 8;
        if (mouseX >= cancelX && mouseX <= cancelX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight) {
            // Closes without saving, so the working color is discarded.
            this.m_7379_();
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int panelWidth = 340;
        int panelHeight = 220;
        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2;

        int wheelCenterX = panelX + 75;
        int wheelCenterY = panelY + 90;
        int radius = 48;

        if (draggingWheel) {
            // Outside the circle updateWheel caps saturation at 1, so the marker follows the rim
            // in the pointer's direction.
            updateWheel(mouseX - wheelCenterX, mouseY - wheelCenterY, radius);
            return true;
        }

        int sliderX = panelX + 25;
        int sliderWidth = 100;
        if (draggingSlider) {
            currentBrightness = Math.max(0.05f, Math.min(1.0f, (float) (mouseX - sliderX) / sliderWidth));
            updateColorFromHsb();
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Both flags are cleared whatever button was released.
        draggingWheel = false;
        draggingSlider = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void updateWheel(double dx, double dy, int radius) {
        // atan2 returns -pi..pi, which is shifted and scaled into 0..1. A point straight right (dx
        // 10, dy 0) gives hue 0.5, and one straight left gives hue 1.0, the same color as hue 0.
        // Saturation is distance over radius, capped at 1: dx 30, dy 40 gives 50/48, which is
        // capped to 1.
        double angle = Math.atan2(dy, dx);
        this.currentHue = (float) ((angle + Math.PI) / (2 * Math.PI));
        this.currentSat = (float) Math.min(1.0, Math.sqrt(dx * dx + dy * dy) / radius);
        updateColorFromHsb();
    }

    private void saveAndClose() {
        // The local color is stored first, whether or not a player exists. The per-player record
        // and the server packet happen only when the client's player field is non-null.
        ZalsaLiaManager.setLocalColor(currentColor);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            ZalsaLiaManager.setColor(mc.f_91074_.m_20148_(), currentColor);
            HakiNetworkHandler.CHANNEL.sendToServer(new PacketSetZalsaLia(currentColor));
        }
        // The screen closes in both cases.
        this.m_7379_();
    }

    /**
     * A name and color pair that is never modified; the color is 24-bit and gets its alpha when
     * drawn.
     */
    public static final class Preset {
        public final String name;
        public final int color;
        public Preset(String n, int c) {
            this.name = n;
            this.color = c;
        }
    }
}
