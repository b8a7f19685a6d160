// Stand-in for Minecraft's DynamicTexture: a NativeImage that upload() copies to what gets drawn.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    private BufferedImage uploaded;

    public DynamicTexture(int width, int height, boolean useCalloc) {
        // The pixels field stays null until setPixels; Minecraft allocates a NativeImage of this
        // size here.
        uploaded = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void setPixels(NativeImage image) {
        if (pixels != null) pixels.close();
        pixels = image;
    }

    public void upload() {
        int[] abgr = pixels.getPixelsRGBA();
        for (int i = 0; i < abgr.length; i++) {
            int p = abgr[i];
            abgr[i] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
        }
        BufferedImage image = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), abgr, 0, image.getWidth());
        uploaded = image;
    }

    @Override
    public BufferedImage getImage() {
        return uploaded;
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
