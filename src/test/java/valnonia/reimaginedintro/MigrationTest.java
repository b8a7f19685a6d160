/*
 * Runs a full start with a FancyMenu jar in mods and the v2 marker set, and answers the migration
 * dialogs with "Do not show this warning again", "Disable v2 Layouts (Recommended)" and "OK". It
 * then checks the cleanup: the mod's v2 layout renamed to .disabled, the player's own layout kept,
 * the title screen and Drippy overlay blocks cut from customizablemenus.txt, the reimagined_intro
 * custom GUI removed and the marker deleted. Last, it checks that the opt-out was saved and that a
 * new marker brings up no dialog.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.migration.LegacyMigrationHandler;

/** Job 7: the v2 migration dialog at load. */
class MigrationTest {
    /**
     * Three customizable-menu blocks; MigrationRulesTest reuses this text as a file that must stay
     * unchanged.
     */
    static final String MENUS = "net.minecraft.client.gui.screens.TitleScreen {\n  customizable = true\n}\n"
            + "de.keksuccino.drippyloadingscreen.customization.DrippyOverlayScreen {\n  customizable = true\n}\n"
            + "net.minecraft.client.gui.screens.options.OptionsScreen {\n  customizable = true\n}\n";
    /**
     * Two custom GUI blocks, of which only the first is the mod's.
     */
    static final String GUIS = "custom_gui {\n  identifier = reimagined_intro\n}\ncustom_gui {\n  identifier = my_menu\n}\n";

    @Test
    void disableV2LayoutsCleansTheV2SetupAndTheWarningIsNotShownAgain(@TempDir Path gameDir) throws Exception {
        Path fancyMenu = gameDir.resolve("config/fancymenu");
        Files.createDirectories(fancyMenu.resolve("customization"));
        Files.createDirectories(gameDir.resolve("mods"));
        Files.writeString(gameDir.resolve("mods/fancymenu_neoforge_3.6.0.jar"), "");
        Path marker = Files.writeString(fancyMenu.resolve("reimagined_intro_version.txt"), "2");
        Files.writeString(fancyMenu.resolve("customization/reimagined_intro_title.txt"), "v2");
        Files.writeString(fancyMenu.resolve("customization/my_layout.txt"), "mine");
        Files.writeString(fancyMenu.resolve("customizablemenus.txt"), MENUS);
        Files.writeString(fancyMenu.resolve("custom_gui_screens.txt"), GUIS);

        Thread answers = TestGame.answerDialogs(
                "Do not show this warning again", "Disable v2 Layouts (Recommended)", "OK");
        Main.start(gameDir);
        answers.join(10_000);
        assertFalse(answers.isAlive());

        assertTrue(Files.exists(fancyMenu.resolve("customization/reimagined_intro_title.txt.disabled")));
        assertFalse(Files.exists(fancyMenu.resolve("customization/reimagined_intro_title.txt")));
        assertTrue(Files.exists(fancyMenu.resolve("customization/my_layout.txt")));
        // Each removed block leaves one line feed behind: the two cut blocks become the two
        // leading line feeds, and the OptionsScreen block stays whole.
        assertEquals("\n\nnet.minecraft.client.gui.screens.options.OptionsScreen {\n  customizable = true\n}\n",
                Files.readString(fancyMenu.resolve("customizablemenus.txt")));
        // The same rule here: the removed reimagined_intro block leaves one line feed ahead of
        // my_menu.
        assertEquals("\ncustom_gui {\n  identifier = my_menu\n}\n", Files.readString(fancyMenu.resolve("custom_gui_screens.txt")));
        assertFalse(Files.exists(marker));

        // Forgets the loaded settings so the next get() reads what the dialog saved to disk.
        TestGame.restartConfig();
        assertTrue(ModConfig.get().ignoreLegacyWarning);
        Files.writeString(marker, "2");
        // With ignoreLegacyWarning set, checkAndPrompt must return within the timeout and leave
        // the new marker where it is.
        assertTimeoutPreemptively(Duration.ofSeconds(10), LegacyMigrationHandler::checkAndPrompt);
        assertTrue(Files.exists(marker));
    }
}
