/*
 * Finds the single IPlatformHelper once, when this class is first used, and stops start-up with
 * IllegalStateException if the loader provides none; with several, the first found wins.
 */
package valnonia.reimaginedintro.platform;

import java.util.ServiceLoader;

import valnonia.reimaginedintro.platform.services.IPlatformHelper;

/**
 * The loader's implementation of each service, found through {@link ServiceLoader}.
 */
public class Services {
    public static final IPlatformHelper PLATFORM = ServiceLoader.load(IPlatformHelper.class, Services.class.getClassLoader())
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No IPlatformHelper implementation found"));
}
