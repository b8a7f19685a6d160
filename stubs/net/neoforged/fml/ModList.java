// Stand-in for NeoForge's ModList: the mods the loader has loaded.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * This list stays empty until callers add to it through getMods, so isLoaded gives false by
     * default, unlike NeoForge, whose loader fills the real list.
     */
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public List<ModContainer> getMods() {
        return mods;
    }

    public boolean isLoaded(String modId) {
        return mods.stream().anyMatch(mod -> mod.getModId().equals(modId));
    }
}
