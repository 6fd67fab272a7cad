package unnamed;

/**
 * Base of a settings holder (DiskSearchIndexSettings, the disk search index's settings); its
 * subclasses add what they keep.
 */
public abstract class SettingsBase {
}
