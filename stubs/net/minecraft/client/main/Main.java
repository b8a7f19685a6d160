// Stand-in for the game's client entry point. It does the loader's part: constructs the mod as
// NeoForge does, posts RegisterEvent for the sound events and opens the title screen; then shows
// the screens in an 854x480 Swing window, rendered about 60 times a second.
// Usage: Main [--gameDir DIR] (default: run); the config is in DIR/config.
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

import valnonia.reimaginedintro.neoforge.NeoForgeReimaginedIntro;

public class Main {
    public static void main(String[] args) throws ReflectiveOperationException {
        // The game itself defaults --gameDir to the current directory, not run.
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        Minecraft minecraft = start(gameDir);
        SwingUtilities.invokeLater(() -> openWindow(minecraft));
    }

    /** Loads the mod and opens the title screen, as the loader and the client do at start-up. */
    public static Minecraft start(Path gameDir) throws ReflectiveOperationException {
        FMLPaths.setGameDir(gameDir);
        Minecraft minecraft = new Minecraft(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> modClass = NeoForgeReimaginedIntro.class;
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        ModList.get().getMods().add(container);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
        minecraft.setScreen(new TitleScreen());
        return minecraft;
    }

    private static void openWindow(Minecraft minecraft) {
        BufferedImage frame = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_RGB);
        GuiGraphics guiGraphics = new GuiGraphics(frame);
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(frame, 0, 0, null);
            }
        };
        panel.setPreferredSize(new Dimension(Minecraft.WIDTH, Minecraft.HEIGHT));
        panel.setFocusable(true);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            }
        });
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Every button arrives as 0, the left one, in unscaled window pixels; the game
                // passes the real button and GUI-scaled coordinates.
                minecraft.screen.mouseClicked(e.getX(), e.getY(), 0);
            }
        });
        JFrame window = new JFrame("Minecraft 1.21.1 (stand-in)");
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setResizable(false);
        window.add(panel);
        window.pack();
        window.setVisible(true);
        panel.requestFocusInWindow();
        new Timer(16, e -> {
            // The cursor position and partial tick are always 0, unlike the game, which passes the
            // scaled cursor position each frame.
            minecraft.screen.render(guiGraphics, 0, 0, 0f);
            panel.repaint();
        }).start();
    }
}
