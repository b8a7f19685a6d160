// Stand-in for Minecraft's RandomSource, which picks among a sound's variants.
package net.minecraft.util;

public class RandomSource {
    /**
     * Returns an object with no methods; Minecraft's RandomSource generates numbers.
     */
    public static RandomSource create() {
        return new RandomSource();
    }
}
