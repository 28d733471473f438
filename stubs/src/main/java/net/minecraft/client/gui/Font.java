// Stand-in for Minecraft's Font: an 8-point monospaced java.awt font.
package net.minecraft.client.gui;

public class Font {
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
}
