/*
 * A process-wide singleton holding an enabled flag, a title and a summary. The fields are public
 * and unset here, so the getters return false and null until other code assigns them.
 */
package unnamed;

public class ConfigStore3 {
    public boolean enabled = false;
    public String title;
    public String summary;

    private ConfigStore3() {
    }

    public static ConfigStore3 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public static class InstanceHolder {
        public static ConfigStore3 INSTANCE = new ConfigStore3();
    }
}
