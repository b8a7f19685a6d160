/*
 * Gives the tests a player's view of the game: render draws the current screen into an 854x480
 * image, centre and skipPromptShown read pixels from it, and click finds a widget by its label and
 * clicks it. writeConfig and restartConfig control what ModConfig reads at the next get().
 * answerDialogs clicks Swing buttons from its own thread, so a test can answer dialogs that block
 * its own thread.
 */
package valnonia.reimaginedintro;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * What a player does and sees in the stand-in game. The test resources replace three frames with
 * colours: intro frame 161 red, loop frame 1 green, loop frame 238 blue.
 */
final class TestGame {
    /**
     * Plain RGB with no alpha, to compare with pixels masked by 0xFFFFFF.
     */
    static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

    static BufferedImage render(Minecraft minecraft) {
        // A TYPE_INT_RGB image starts all black, which skipPromptShown counts as nothing drawn.
        BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_RGB);
        // Draws with the mouse at 0,0 and no partial tick.
        minecraft.screen.render(new GuiGraphics(image), 0, 0, 0f);
        return image;
    }

    /** The colour in the middle of the picture, below the title screen's buttons. */
    static int centre(BufferedImage image) {
        // At 854x480 this reads pixel (427, 320); the mask drops the alpha byte getRGB adds.
        return image.getRGB(image.getWidth() / 2, image.getHeight() * 2 / 3) & 0xFFFFFF;
    }

    /** Whether anything but black is drawn in the corner where "ESC to skip" goes. */
    static boolean skipPromptShown(BufferedImage image) {
        // Scans the 150x25 bottom-right strip, x 704 to 853 and y 455 to 479 at 854x480.
        for (int x = image.getWidth() - 150; x < image.getWidth(); x++) {
            for (int y = image.getHeight() - 25; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0) return true;
            }
        }
        return false;
    }

    /** Clicks the widget whose label starts with the text, at the given fraction of its width. */
    static AbstractWidget click(Minecraft minecraft, String label, double across) {
        for (AbstractWidget widget : minecraft.screen.children()) {
            // Matching by prefix lets a label be found whatever value follows it, as "Title
            // Screen" matches "Title Screen: §7Static"; the first match in children() order wins.
            if (widget.getMessage().getString().startsWith(label)) {
                // Clicks 5 px below the widget's top edge; across 0.25 on a widget 200 px wide
                // lands 50 px in.
                minecraft.screen.mouseClicked(widget.getX() + widget.getWidth() * across, widget.getY() + 5, 0);
                return widget;
            }
        }
        // A label not on the screen fails the test, with the screen named in the message.
        throw new AssertionError("No widget \"" + label + "\" on " + minecraft.screen);
    }

    static AbstractWidget click(Minecraft minecraft, String label) {
        return click(minecraft, label, 0.5);
    }

    static void writeConfig(Path gameDir, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/reimagined_intro.json"), json);
    }

    /** Forgets the loaded settings, so the next ModConfig.get() reads the file as a new start does. */
    static void restartConfig() throws ReflectiveOperationException {
        // Reaches the private static field by reflection, since ModConfig offers no way to drop
        // its instance.
        Field instance = ModConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Presses the Swing buttons with these texts one after another, as each one shows up. */
    static Thread answerDialogs(String... buttonTexts) {
        Thread thread = new Thread(() -> {
            try {
                for (String text : buttonTexts) {
                    AbstractButton button;
                    while ((button = findButton(text)) == null) Thread.sleep(50);
                    // Clicks on the Swing event thread and waits for it, so the next button is
                    // looked for only after this click has run.
                    SwingUtilities.invokeAndWait(button::doClick);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Daemon, so a button that never shows up cannot keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static AbstractButton findButton(String text) {
        for (Window window : Window.getWindows()) {
            // Hidden windows are skipped, so buttons of a dialog already closed are not clicked
            // again.
            AbstractButton button = window.isShowing() ? findButton(window, text) : null;
            if (button != null) return button;
        }
        return null;
    }

    private static AbstractButton findButton(Container container, String text) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof AbstractButton button && text.equals(button.getText())) return button;
            // Searches depth first, returning the first match in component order.
            AbstractButton found = child instanceof Container inner ? findButton(inner, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
