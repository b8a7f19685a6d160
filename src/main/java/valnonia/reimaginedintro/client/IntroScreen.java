package valnonia.reimaginedintro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * Full-screen graphics render loop for the intro sequence.
 *
 * <h3>Timeline</h3>
 * <pre>
 * 0 ------------------------ 6.44 s ------------------------------>
 * │ Phase 1: one-shot                │ Phase 2: seamless loop      │
 * │ Frames 1-161                     │ Frames 1-238 (continuous)   │
 * </pre>
 *
 * The intro audio is started together with the frames.
 *
 * @see IntroManager
 * @see FrameStreamer
 */
public class IntroScreen extends Screen {

    public IntroScreen() {
        super(Component.literal("Reimagined Intro"));
    }

    @Override
    protected void init() {
        super.init();
        // Clear any loading overlay so it doesn't cover the intro.
        Minecraft.getInstance().setOverlay(null);
        IntroManager.startIntro();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally disabled. The background is drawn in render().
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Get current state
        long elapsed = IntroManager.getElapsedMs();
        // When finished, renderElapsed is 6440, which update() already treats as loop frame 1.
        // That frame is what gets drawn on this last call before the screen is replaced.
        boolean finished = elapsed >= FrameStreamer.INTRO_TOTAL_DURATION_MS;
        
        // Clamp to the end of the intro; once finished the screen is replaced below.
        long renderElapsed = finished ? FrameStreamer.INTRO_TOTAL_DURATION_MS : elapsed;
        
        FrameStreamer.update(renderElapsed);

        drawFrame(guiGraphics, this.width, this.height);

        // Fade-in from black (400ms)
        if (elapsed < 400) {
            // For example, at 0 ms alpha is 255 (fully black), at 200 ms it is 127, and from 400
            // ms no overlay is drawn.
            float fadeProgress = 1.0f - (elapsed / 400f);
            // Math.clamp(float, float, float) requires Java 21 or newer.
            int alpha = (int)(Math.clamp(fadeProgress, 0.0f, 1.0f) * 255f);
            int color = (alpha << 24);
            if (alpha > 0) {
                guiGraphics.fill(0, 0, this.width, this.height, color);
            }
        }

        // "ESC to skip" prompt (shown after 1.5s, configurable)
        if (ModConfig.get().showSkipPrompt && elapsed > 1500) {
            Component skipPrompt = Component.literal("ESC to skip");
            int textWidth = this.font.width(skipPrompt);
            // The 0x66 alpha draws the text at about 40% opacity.
            guiGraphics.drawString(this.font, skipPrompt,
                    this.width - textWidth - 16, this.height - 20,
                    0x66FFFFFF);
        }

        // Finalize: End intro and switch screens if done
        if (finished) {
            // This runs last, because it replaces the screen after this frame has been drawn.
            IntroManager.onIntroFinished();
        }
    }

    /** Draws the current frame cover-fitted 16:9 on black; the title screen background uses it too. */
    public static void drawFrame(GuiGraphics guiGraphics, int width, int height) {
        // Solid background to counteract mismatched aspect ratios
        guiGraphics.fill(0, 0, width, height, 0xFF000000);

        float screenAspect = (float) width / height;
        float targetAspect = 16f / 9f;

        int renderWidth, renderHeight;
        int x, y;

        // "Fill and Crop" / "Object-fit: Cover" logic
        if (screenAspect > targetAspect) {
            renderWidth  = width;
            // For example, on a 2560x1080 window the image is drawn 2560x1440 with y = -180, so
            // 180 px are cropped at the top and at the bottom.
            renderHeight = (int) (width / targetAspect);
            x = 0;
            y = (height - renderHeight) / 2;
        } else {
            renderHeight = height;
            // For example, on a 1280x1024 window the width is (int)(1024×16/9) = 1820 with x =
            // -270, cropping the sides.
            renderWidth = (int) (height * targetAspect);
            x = (width - renderWidth) / 2;
            y = 0;
        }

        // Passing the draw size as the texture size maps the UVs 0..1 onto the rectangle, so the
        // whole frame is scaled to fit it, whatever its pixel resolution.
        guiGraphics.blit(
                FrameStreamer.getTextureId(),
                x, y,
                0f, 0f,
                renderWidth, renderHeight,
                renderWidth, renderHeight
        );
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            IntroManager.skip();
            // Returning true consumes the key so the parent Screen does not handle it as well.
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Prevent ESC from closing this screen implicitly */
    @Override
    public boolean shouldCloseOnEsc() {
        return false; // We handle ESC manually above
    }
}
