package unnamed;

import java.util.ArrayList;

/**
 * The names of media buckets joined with commas (for the sensitive-operation report).
 */
public final class ItemIdHelper {
    private ItemIdHelper() {
    }

    public static String joinIds(ArrayList<FileListItem> buckets) {
        if (buckets == null || buckets.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (FileListItem bucket : buckets) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(bucket.name);
        }
        return builder.toString();
    }
}
