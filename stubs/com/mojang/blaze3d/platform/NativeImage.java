// Stand-in for Minecraft's NativeImage: RGBA pixels in native memory, read through LWJGL.
package com.mojang.blaze3d.platform;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;

public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width;
    private final int height;
    private final boolean useStbFree;
    private long pixels;

    /**
     * The format argument is not stored, unlike Minecraft's NativeImage, which keeps it and
     * refuses getPixelsRGBA for other formats.
     */
    private NativeImage(Format format, int width, int height, boolean useStbFree, long pixels) {
        this.width = width;
        this.height = height;
        this.useStbFree = useStbFree;
        this.pixels = pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixels, each an int with red in the low byte and alpha in the high one. */
    public int[] getPixelsRGBA() {
        if (pixels == 0) throw new IllegalStateException("Image is not allocated.");
        int[] out = new int[width * height];
        MemoryUtil.memIntBuffer(pixels, out.length).get(out);
        return out;
    }

    @Override
    public synchronized void close() {
        if (pixels == 0) return;
        if (useStbFree) STBImage.nstbi_image_free(pixels);
        else MemoryUtil.nmemFree(pixels);
        pixels = 0;
    }
}
