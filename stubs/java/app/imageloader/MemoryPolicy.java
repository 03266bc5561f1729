/*
 * Stand-in for Picasso's MemoryPolicy under the shrinker's name: flag 1 skips reading the memory cache.
 */
package app.imageloader;

public final class MemoryPolicy {
    private MemoryPolicy() {
    }

    public static boolean shouldReadFromMemoryCache(int memoryPolicy) {
        return (memoryPolicy & 1) == 0;
    }
}
