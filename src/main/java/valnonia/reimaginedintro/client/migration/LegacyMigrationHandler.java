/*
 * Decides whether to show a Swing migration dialog and, if the user agrees, strips legacy
 * FancyMenu setup files left by an earlier Reimagined Intro. checkAndPrompt runs the checks in
 * order: the ignoreLegacyWarning config flag, then a marker file under config/fancymenu, then
 * FancyMenu being loaded or present as a jar in mods. On the first dialog option,
 * performDisableLayouts renames layout files, edits two FancyMenu text files, deletes the marker
 * and reports the result in a second dialog. The java.awt.headless property is forced to false
 * around the dialog and put back in the finally block.
 */
package valnonia.reimaginedintro.client.migration;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.platform.Services;

/**
 * Detects a prior Reimagined Intro v2 setup running alongside FancyMenu
 * and offers a migration assistant to clean up legacy layout scripts.
 */
public class LegacyMigrationHandler {

    /**
     * The config flag is read first, so once a user has ticked the checkbox no files are touched
     * or scanned.
     */
    public static void checkAndPrompt() {
        if (ModConfig.get().ignoreLegacyWarning) {
            return;
        }

        Path configDir = Services.PLATFORM.getConfigDir();
        Path gameDir = Services.PLATFORM.getGameDir();

        Path legacyVersionFile = configDir.resolve("fancymenu").resolve("reimagined_intro_version.txt");
        Path modsDir = gameDir.resolve("mods");

        // Both a loaded mod and a jar on disk count, so FancyMenu installed but not loaded this
        // session still triggers the prompt.
        boolean fancyMenuRunning = Services.PLATFORM.isModLoaded("fancymenu");
        boolean fancyMenuInstalled = hasModJar(modsDir, "fancymenu");
        boolean markerFileExists = Files.exists(legacyVersionFile);

        // Only fire if the marker file exists AND FancyMenu is installed in any form
        if (!markerFileExists || (!fancyMenuRunning && !fancyMenuInstalled)) {
            // Example: the marker exists, FancyMenu is not loaded, but mods holds FancyMenu_3.jar;
            // hasModJar returns true and the dialog proceeds.
            return;
        }

        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Legacy Reimagined Intro v2 setup detected! Prompting migration assistant...");

        // Temporarily turn off headless mode so the Swing dialog can be shown
        String savedHeadless = System.getProperty("java.awt.headless");
        // The property is set before isHeadless is queried; if the environment still reports
        // headless afterwards, the dialog is skipped rather than failing.
        System.setProperty("java.awt.headless", "false");

        try {
            if (GraphicsEnvironment.isHeadless()) {
                ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Environment remains headless, skipping migration dialog.");
                return;
            }

            // Set look and feel to native OS
            try {
                // A failure here is ignored and the default Swing look and feel is used instead.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ignored) {}

            // Build custom dialog panel
            JPanel panel = new JPanel(new BorderLayout(0, 14));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            // HTML-styled Message Label
            String htmlMessage = "<html><body style='width: 380px; font-family: sans-serif;'>" +
                    "<h2 style='margin: 0 0 8px 0; color: #1E3A8A;'>Previous Version Detected (v2)</h2>" +
                    "<p style='margin: 0 0 8px 0;'>An existing setup of <b>Reimagined Intro (v2)</b> was detected.</p>" +
                    "<p style='margin: 0 0 8px 0;'><b>Reimagined Intro v3</b> is now a standalone mod and no longer requires FancyMenu. " +
                    "Leaving the old v2 layouts active will cause visual glitches and duplicate screens.</p>" +
                    "<p style='margin: 0 0 8px 0;'><i>(Note: If you no longer need FancyMenu or Drippy Loading Screen, " +
                    "you can delete their JARs from your mods folder after closing the game.)</i></p>" +
                    "<p style='margin: 0 0 4px 0;'><b>How would you like to proceed?</b></p></body></html>";

            JLabel messageLabel = new JLabel(htmlMessage);
            panel.add(messageLabel, BorderLayout.CENTER);

            // "Do not show this again" checkbox
            JCheckBox doNotShowCheckbox = new JCheckBox("Do not show this warning again", false);
            panel.add(doNotShowCheckbox, BorderLayout.SOUTH);

            String[] options = {"Disable v2 Layouts (Recommended)", "Keep Everything (May Break)"};

            // The returned index matches the options array; closing the window yields
            // JOptionPane.CLOSED_OPTION (-1), which disables nothing but still lets the checkbox
            // be saved.
            int selection = JOptionPane.showOptionDialog(
                    null,
                    panel,
                    "Reimagined Intro",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]
            );

            // First option: disable the v2 layouts
            if (selection == 0) {
                performDisableLayouts(configDir, legacyVersionFile);
            }

            // Save preference if checkbox is selected
            if (doNotShowCheckbox.isSelected()) {
                // This setting is persisted whichever option was chosen, including a closed
                // dialog.
                ModConfig.get().ignoreLegacyWarning = true;
                ModConfig.save();
            }
        } catch (Exception e) {
            // Any exception from building or showing either dialog lands here and is only logged,
            // so startup continues.
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Error showing migration assistant dialog", e);
        } finally {
            // Restore the previous java.awt.headless value, if there was one
            if (savedHeadless != null) {
                // When no value existed before, the property is left at false.
                System.setProperty("java.awt.headless", savedHeadless);
            }
        }
    }

    /**
     * Matches, case-insensitively, any jar directly inside modsDir whose file name contains
     * idContains; subfolders are not searched. A missing directory or a listing error gives false.
     */
    private static boolean hasModJar(Path modsDir, String idContains) {
        if (!Files.isDirectory(modsDir)) return false;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(modsDir, "*.jar")) {
            for (Path f : stream) {
                String name = f.getFileName().toString().toLowerCase(Locale.ROOT);
                if (name.contains(idContains.toLowerCase(Locale.ROOT))) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Renames each matching layout file to its name plus .disabled, e.g.
     * reimagined_intro_title.txt becomes reimagined_intro_title.txt.disabled. Renamed files no
     * longer end in .txt, so a later run does not match them again. Returns only the names
     * actually moved, or an empty list when the directory is absent.
     */
    private static List<String> disableLegacyLayouts(Path configDir) {
        List<String> disabledList = new ArrayList<>();
        Path custDir = configDir.resolve("fancymenu").resolve("customization");
        if (!Files.isDirectory(custDir)) return disabledList;

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(custDir, "reimagined_intro_*.txt")) {
            for (Path file : stream) {
                String filename = file.getFileName().toString();
                Path target = file.resolveSibling(filename + ".disabled");
                try {
                    // REPLACE_EXISTING overwrites a .disabled file left by an earlier run. A
                    // failed move is logged and skipped, so the remaining files are still
                    // processed.
                    Files.move(file, target, StandardCopyOption.REPLACE_EXISTING);
                    disabledList.add(filename);
                } catch (Exception e) {
                    ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Could not disable layout {}: {}", filename, e.getMessage());
                }
            }
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Error scanning customization directory", e);
        }
        return disabledList;
    }

    /**
     * Each pattern removes a screen's class name, its opening brace and everything up to the first
     * closing brace, so a block is assumed to hold no inner closing brace.
     */
    private static void cleanCustomizableMenus(Path configDir) {
        Path cm = configDir.resolve("fancymenu").resolve("customizablemenus.txt");
        if (!Files.exists(cm)) return;
        try {
            String content = Files.readString(cm);
            String before = content;
            // Remove Drippy and TitleScreen entries
            content = content.replaceAll("(?s)de\\.keksuccino\\.drippyloadingscreen\\.customization\\.DrippyOverlayScreen\\s*\\{[^}]*\\}", "");
            content = content.replaceAll("(?s)net\\.minecraft\\.client\\.gui\\.screens\\.TitleScreen\\s*\\{[^}]*\\}", "");
            // Rewriting only when a pattern matched leaves the file untouched when there is
            // nothing to remove.
            if (!before.equals(content)) {
                Files.writeString(cm, content);
                ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Cleaned TitleScreen and DrippyOverlayScreen from customizablemenus.txt");
            }
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Could not update customizablemenus.txt: {}", e.getMessage());
        }
    }

    private static void cleanCustomGuiScreens(Path configDir) {
        Path cu = configDir.resolve("fancymenu").resolve("custom_gui_screens.txt");
        if (!Files.exists(cu)) return;
        try {
            String content = Files.readString(cu);
            String before = content;
            // Remove reimagined_intro custom_gui blocks
            content = content.replaceAll("(?s)custom_gui\\s*\\{[^}]*identifier\\s*=\\s*reimagined_intro[^}]*\\}", "");
            if (!before.equals(content)) {
                Files.writeString(cu, content);
                ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Cleaned reimagined_intro from custom_gui_screens.txt");
            }
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Could not update custom_gui_screens.txt: {}", e.getMessage());
        }
    }

    /**
     * Every cleanup step catches and logs its own errors, so one failing step does not stop the
     * rest. Deleting the marker makes the next checkAndPrompt return at the marker test.
     */
    private static void performDisableLayouts(Path configDir, Path markerFile) {
        List<String> disabledList = disableLegacyLayouts(configDir);
        cleanCustomizableMenus(configDir);
        cleanCustomGuiScreens(configDir);

        // Delete marker file
        try {
            Files.deleteIfExists(markerFile);
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Could not delete legacy marker file", e);
        }

        // Show success panel message
        StringBuilder sb = new StringBuilder();
        sb.append("v2 Layouts Disabled!\n\n");
        // The list of renamed files appears only when at least one layout was moved; otherwise the
        // message holds just the header and closing line.
        if (!disabledList.isEmpty()) {
            sb.append("• Disabled v2 FancyMenu layout(s):\n");
            for (String name : disabledList) {
                sb.append("   - ").append(name).append("\n");
            }
            sb.append("\n");
        }
        sb.append("You're all set to enjoy Reimagined Intro v3!");

        JOptionPane.showMessageDialog(
                null,
                sb.toString(),
                "Reimagined Intro",
                JOptionPane.INFORMATION_MESSAGE
        );
    }
}
