/*
 * Holds one process-wide integer in a public static field, readable and writable directly or
 * through the static accessors.
 */
package unnamed;

/**
 * For holding a level.
 */

public class LevelHolder {
    public static int level;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        LevelHolder.level = level;
    }
}
