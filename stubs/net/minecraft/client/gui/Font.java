// Stand-in for Minecraft's Font: a plain AWT font; "§x" colour codes are left out of the text.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Widths come from an 11-point AWT sans-serif font, so they differ from Minecraft's glyph
     * widths.
     */
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 11);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awtFont);

    public int width(Component text) {
        return metrics.stringWidth(plain(text));
    }

    static String plain(Component text) {
        return text.getString().replaceAll("§.", "");
    }
}
