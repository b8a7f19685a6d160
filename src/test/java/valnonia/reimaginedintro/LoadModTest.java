/*
 * After a full start, checks what loading the mod registers: the intro sound event, which the
 * sound registry must return as the very same object under its id, and a config screen factory on
 * the mod's container that builds a ModConfigScreen.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.config.ModConfigScreen;

/** Job 1: the loader loads the mod. */
class LoadModTest {
    @Test
    void loadingRegistersTheIntroSoundAndTheSettingsScreen(@TempDir Path gameDir) throws Exception {
        Minecraft minecraft = Main.start(gameDir);

        // The sound id's namespace uses a hyphen while the mod id checked below uses an
        // underscore; the test pins both as they stand.
        assertEquals("reimagined-intro:intro", ReimaginedIntro.INTRO_SOUND_ID.toString());
        assertSame(ReimaginedIntro.INTRO_SOUND_EVENT, BuiltInRegistries.SOUND_EVENT.get(ReimaginedIntro.INTRO_SOUND_ID));

        // Takes the first container in the list, so the mod must be the first one loaded.
        ModContainer mod = ModList.get().getMods().get(0);
        assertEquals("reimagined_intro", mod.getModId());
        // The parent screen only gives the factory something to return to; only the type of the
        // built screen is checked.
        TitleScreen parent = new TitleScreen();
        assertInstanceOf(ModConfigScreen.class,
                mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(minecraft, parent));
    }
}
