/*
 * Data holder that Gson fills from JSON keys with the same names as the fields. toString prints
 * the hash and resolution but not the url.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PictureItem implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("hash")
    public String hash;

    @SerializedName("resolution")
    public String resolution;

    public PictureItem() {
    }

    public String getHash() {
        return hash;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SPictureItem{" +
                "hash='" + hash + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }
}
