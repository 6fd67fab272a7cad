package unnamed;

import com.huawei.cloud.base.util.DateTime;

/**
 * Cloud config entity
 *
 */
public class CloudConfigEntry {

    /**
     * Key name
     */
    public String keyName;

    /**
     * Key value
     */
    public String keyValue;

    /**
     * Timestamp
     */
    public DateTime timestamp;

    /**
     * Gets timestamp
     *
     * @return Timestamp
     */
    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Gets key name
     *
     * @return Key name
     */
    public String getKeyName() {
        return keyName;
    }

    /**
     * Gets key value
     *
     * @return Key value
     */
    public String getKeyValue() {
        return keyValue;
    }

    /**
     * Sets timestamp
     *
     * @param timestamp Timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Sets keyName
     *
     * @param keyName keyName
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * Sets keyValue
     *
     * @param keyValue keyValue
     */
    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
