/*
 * Loader-specific queries: platform name, mod presence, and config and game directories.
 */
package valnonia.reimaginedintro.platform.services;

import java.nio.file.Path;

public interface IPlatformHelper {
    String getPlatformName();
    boolean isModLoaded(String modId);
    Path getConfigDir();
    Path getGameDir();
}
