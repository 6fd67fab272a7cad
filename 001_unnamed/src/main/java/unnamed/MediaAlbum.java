package unnamed;

import java.io.Serializable;

/**
 * One album of media files: a bucket with its cover, MIME type and file count (MediaAlbumLoader),
 * also the node data that ContentNode copies (id, name, type, path, description).
 */
public class MediaAlbum implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private int type;
    private String path;
    private String description;
    private long bucketId;
    private String coverPath;
    private String mimeType;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Albums sort by their file count (ItemSorter puts the largest first). */
    public int getSortKey() {
        return count;
    }
}
