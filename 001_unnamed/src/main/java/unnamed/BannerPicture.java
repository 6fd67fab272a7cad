package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a banner: its size type (for example "1080*360") and download url.
 */
public class BannerPicture implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /** The picture's local file name: the last part of its url. */
    public String getFileName() {
        if (url == null) {
            return null;
        }
        int index = url.lastIndexOf('/');
        return index >= 0 ? url.substring(index + 1) : url;
    }

    /** The picture's SHA-256, which the downloaded file is checked against. */
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
