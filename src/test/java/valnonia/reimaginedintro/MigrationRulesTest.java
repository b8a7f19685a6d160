/*
 * Covers the cases where LegacyMigrationHandler must not ask anything or must change nothing. When
 * no dialog is due, checkAndPrompt returns by itself, and the 10 s preemptive timeout turns a
 * dialog left waiting for a click into a failure. The second test answers "Keep Everything (May
 * Break)" from a background thread, then checks that the v2 marker, the v2 layout and
 * customizablemenus.txt are untouched and that no settings file was written.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.migration.LegacyMigrationHandler;

/** When the migration dialog shows, and what "Keep Everything" leaves. */
class MigrationRulesTest {
    @AfterEach
    void unloadMods() {
        // Clears the mods a test added, so FancyMenu does not count as loaded in the next test.
        ModList.get().getMods().clear();
    }

    @Test
    void noDialogWithoutTheV2MarkerOrWithoutFancyMenu(@TempDir Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        Path marker = gameDir.resolve("config/fancymenu/reimagined_intro_version.txt");
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, "2");
        Files.createDirectories(gameDir.resolve("mods"));
        // The first run has the v2 marker but only an unrelated jar, so FancyMenu is absent.
        Files.writeString(gameDir.resolve("mods/other-mod.jar"), "");
        assertTimeoutPreemptively(Duration.ofSeconds(10), LegacyMigrationHandler::checkAndPrompt);

        // The second run has a FancyMenu jar in mods but no marker.
        Files.delete(marker);
        Files.writeString(gameDir.resolve("mods/FancyMenu-3.6.0.jar"), "");
        assertTimeoutPreemptively(Duration.ofSeconds(10), LegacyMigrationHandler::checkAndPrompt);
    }

    @Test
    void keepEverythingChangesNoFile(@TempDir Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        // Here FancyMenu counts as loaded through the mod list rather than through a jar in mods.
        ModList.get().getMods().add(new ModContainer("fancymenu"));
        Path fancyMenu = gameDir.resolve("config/fancymenu");
        Files.createDirectories(fancyMenu.resolve("customization"));
        Path marker = Files.writeString(fancyMenu.resolve("reimagined_intro_version.txt"), "2");
        Path layout = Files.writeString(fancyMenu.resolve("customization/reimagined_intro_title.txt"), "v2");
        Path menus = Files.writeString(fancyMenu.resolve("customizablemenus.txt"), MigrationTest.MENUS);

        // The answering thread starts before checkAndPrompt, because a modal dialog would hold
        // this thread until a button is pressed.
        Thread answers = TestGame.answerDialogs("Keep Everything (May Break)");
        LegacyMigrationHandler.checkAndPrompt();
        // join waits at most 10 s; isAlive then tells whether the thread got through its button.
        answers.join(10_000);
        assertFalse(answers.isAlive());

        assertTrue(Files.exists(marker));
        assertTrue(Files.exists(layout));
        assertEquals(MigrationTest.MENUS, Files.readString(menus));
        // No reimagined_intro.json appears, so this choice saves nothing, ignoreLegacyWarning
        // included.
        assertFalse(Files.exists(gameDir.resolve("config/reimagined_intro.json")));
    }
}
