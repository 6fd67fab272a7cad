/*
 * Single UbaParamsManager created on first getInstance through the holder class. It forwards
 * parameter maps to the last UbaParamsProvider set.
 */
package unnamed;

import java.util.LinkedHashMap;

public class UbaParamsManager {

    public UbaParamsProvider ubaParamsProvider;

    public UbaParamsManager() {
    }

    public static UbaParamsManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static UbaParamsManager instance = new UbaParamsManager();
    }

    public void setUbaParamsProvider(UbaParamsProvider provider) {
        this.ubaParamsProvider = provider;
    }

    /**
     * Does nothing when the map is null or no provider has been set.
     */
    public void addUbaParams(LinkedHashMap<String, String> map) {
        if (map == null) {
            return;
        }
        if (this.ubaParamsProvider != null) {
            this.ubaParamsProvider.addUBAParams(map);
        }
    }
}
