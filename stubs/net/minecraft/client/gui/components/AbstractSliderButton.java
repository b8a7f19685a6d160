// Stand-in for Minecraft's AbstractSliderButton: a click sets the value from 0 to 1 by where it lands.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Maps over the full width; Minecraft maps over the width minus 8, offset by 4, to allow
        // for the handle.
        value = Math.clamp((mouseX - getX()) / getWidth(), 0.0, 1.0);
        applyValue();
        updateMessage();
    }

    @Override
    protected void renderHandle(GuiGraphics guiGraphics) {
        int handleX = getX() + (int) (value * (getWidth() - 8));
        guiGraphics.fill(handleX, getY(), handleX + 8, getY() + getHeight(), 0xFFC0C0C0);
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
