// Stand-in for Minecraft's AbstractTexture: a texture that GuiGraphics can draw.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public abstract class AbstractTexture implements AutoCloseable {
    protected boolean blur;

    public void setFilter(boolean blur, boolean mipmap) {
        // The mipmap flag is ignored here; Minecraft sets GL filtering from both flags.
        this.blur = blur;
    }

    /** What GuiGraphics draws: the pixels last uploaded. */
    public abstract BufferedImage getImage();

    public boolean isBlur() {
        return blur;
    }

    @Override
    public void close() {
    }
}
