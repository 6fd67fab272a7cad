/*
 * Holds a static lookup from each category enum value to the string resource used as its title,
 * filled once when the class loads. It also turns a list of category items into one
 * comma-separated string of their names or their titles.
 */
package unnamed;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryUtils {

    public static final HashMap<CategoryEnum, Integer> categoryTitleMap = new HashMap<CategoryEnum, Integer>();
    static {
        categoryTitleMap.put(CategoryEnum.AUDIO, R.string.audio_category);
        categoryTitleMap.put(CategoryEnum.VIDEO, R.string.video_category);
        categoryTitleMap.put(CategoryEnum.IMAGE, R.string.image_category);
        categoryTitleMap.put(CategoryEnum.DOCUMENT, R.string.document_category);
        categoryTitleMap.put(CategoryEnum.COMPRESS, R.string.compress_category);
        categoryTitleMap.put(CategoryEnum.APPPLICATION, R.string.tab_item_application);
        categoryTitleMap.put(CategoryEnum.BOOKMARK, R.string.download_and_favorite);
        categoryTitleMap.put(CategoryEnum.RECENT, R.string.tab_item_recent);
    }

    /**
     * Returns null, not an empty string, for a null or empty list. Items named "a", "b" and "c"
     * give "a,b,c". A comma inside a name is not escaped, so the result cannot always be split
     * back into the same items. The capacity of 512 is only an initial size, and the builder grows
     * past it.
     */
    public static String joinNames(ArrayList<CategoryItem> items) {
        StringBuilder builder = null;
        if (null != items && !items.isEmpty()) {
            builder = new StringBuilder(512);
            builder.append(items.get(0).getName());
            int N = items.size();
            for (int i = 1; i < N; i++) {
                builder.append(",");
                builder.append(items.get(i).getName());
            }
        }
        return builder != null ? builder.toString() : null;
    }

    /**
     * Works like joinNames but uses getTitle, with the same null result for a null or empty list.
     */
    public static String joinTitles(ArrayList<CategoryItem> items) {
        StringBuilder builder = null;
        if (null != items && !items.isEmpty()) {
            builder = new StringBuilder(512);
            builder.append(items.get(0).getTitle());
            int N = items.size();
            for (int i = 1; i < N; i++) {
                builder.append(",");
                builder.append(items.get(i).getTitle());
            }
        }
        return builder != null ? builder.toString() : null;
    }

}
