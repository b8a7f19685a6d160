// Stand-in for Minecraft's Overlay, such as the loading overlay drawn over a screen.
package net.minecraft.client.gui.screens;

/**
 * Empty, unlike Minecraft's Overlay, which declares a render method.
 */
public abstract class Overlay {
}
