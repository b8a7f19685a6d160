/*
 * Answers the platform questions on NeoForge by handing each to FML: ModList for loaded-mod checks
 * and FMLPaths for the config and game folders, the first of which ModConfig uses to place its
 * file.
 */
package valnonia.reimaginedintro.neoforge.platform;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import valnonia.reimaginedintro.platform.services.IPlatformHelper;

public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Path getGameDir() {
        return FMLPaths.GAMEDIR.get();
    }
}
