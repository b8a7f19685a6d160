package valnonia.reimaginedintro.client;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * A DynamicTexture that enforces linear filtering for smooth downsampling.
 */
public class SmoothDynamicTexture extends DynamicTexture {
    public SmoothDynamicTexture(int width, int height, boolean useCalloc) {
        super(width, height, useCalloc);
        // Linear filtering is on and mipmaps are off. This smooths large frames that are scaled
        // down to the window.
        setFilter(true, false);
    }
}
