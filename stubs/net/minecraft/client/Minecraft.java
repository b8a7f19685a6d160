// Stand-in for Minecraft's client: the current screen, options, font, textures and sounds of an
// 854x480 game window.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static Minecraft instance;

    public final Options options;
    public final Font font = new Font();
    public Screen screen;
    private Overlay overlay;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft(Path gameDir) {
        options = new Options(gameDir);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a screen; with no world loaded, null means the title screen. NeoForge may change it. */
    public void setScreen(Screen screen) {
        ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(
                new ScreenEvent.Opening(screen == null ? new TitleScreen() : screen));
        this.screen = event.getNewScreen();
        // The old screen's removed() is never called here, unlike Minecraft's setScreen, which
        // calls it before opening the new one.
        this.screen.init(this, WIDTH, HEIGHT);
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
