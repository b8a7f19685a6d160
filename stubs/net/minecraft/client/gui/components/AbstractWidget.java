// Stand-in for Minecraft's AbstractWidget: a labelled box that takes clicks inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF6F6F6F);
        renderHandle(guiGraphics);
        Font font = Minecraft.getInstance().font;
        guiGraphics.drawString(font, message, x + (width - font.width(message)) / 2, y + (height - 12) / 2, 0xFFFFFFFF);
    }

    protected void renderHandle(GuiGraphics guiGraphics) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button argument is ignored and no click sound plays; Minecraft's widget reacts only
        // to the left button, only when active and visible, and then plays the press sound.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public abstract void onClick(double mouseX, double mouseY);

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
