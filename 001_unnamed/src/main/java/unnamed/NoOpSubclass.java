/*
 * Adds no members; instances behave exactly as DiskSearchIndexSettings.
 */
package unnamed;

public class NoOpSubclass extends DiskSearchIndexSettings {}
