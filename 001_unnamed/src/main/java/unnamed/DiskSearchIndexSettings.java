/*
 * Adds no members of its own to SettingsBase.
 */
package unnamed;

public class DiskSearchIndexSettings extends SettingsBase {
}
