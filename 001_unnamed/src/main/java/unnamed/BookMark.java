package unnamed;

/**
 * A favourite: the name shown, the path it points at, and whether that is a file (type 0) or a
 * folder (type 1); the id is its row in the bookmark table.
 */
public class BookMark {
    private final String name;

    private final String path;

    private final int type;

    private long id;

    public BookMark(String name, String path, int type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isFile() {
        return type == 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The row id, read from the table as an int. */
    public int getId() {
        return (int) id;
    }

    // The storage the bookmark lies on: its root and the name the system gives it.
    private String storageRoot;

    private String storageName;

    /**
     * Finds the volume that holds path: the one whose directory is the longest prefix of it; the
     * user's storage (secondaryStoragePath) when none of the volumes matches.
     */
    public void initStorageInfo(String path, android.os.storage.StorageManager storageManager,
            android.os.storage.StorageVolume[] volumes, String secondaryStoragePath) {
        storageRoot = secondaryStoragePath;
        storageName = null;
        if (path == null || volumes == null) {
            return;
        }
        int best = -1;
        for (android.os.storage.StorageVolume volume : volumes) {
            java.io.File dir = volume == null ? null : volume.getDirectory();
            String root = dir == null ? null : dir.getPath();
            if (root != null && (path.equals(root) || path.startsWith(root + "/")) && root.length() > best) {
                best = root.length();
                storageRoot = root;
                android.content.Context context = AppContext2.getContext();
                storageName = context == null ? null : volume.getDescription(context);
            }
        }
    }
}
