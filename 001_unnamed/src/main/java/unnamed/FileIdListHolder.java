package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * File ids that the current operation works on.
 */
public final class FileIdListHolder {
    private static final CopyOnWriteArrayList<String> FILE_IDS = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<String> getFileIds() {
        return FILE_IDS;
    }
}
