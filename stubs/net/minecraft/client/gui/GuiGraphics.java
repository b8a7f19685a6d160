// Stand-in for Minecraft's GuiGraphics: draws into a BufferedImage, which the window shows.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(BufferedImage target) {
        g = target.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        // Reversed corners give a negative size and draw nothing here; Minecraft's fill swaps them
        // first.
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Draws the part (u, v, width, height) of a texture of textureWidth x textureHeight, scaled to its size. */
    public void blit(ResourceLocation id, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(id);
        if (texture == null) return;
        BufferedImage image = texture.getImage();
        float sx = (float) image.getWidth() / textureWidth, sy = (float) image.getHeight() / textureHeight;
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, texture.isBlur()
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(image, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        g.setFont(font.awtFont);
        g.setColor(new Color(color, true));
        // No drop shadow is drawn, though Minecraft's drawString with these arguments draws one.
        g.drawString(Font.plain(text), x, y + font.metrics.getAscent());
    }
}
