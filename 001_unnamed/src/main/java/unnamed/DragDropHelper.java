/*
 * Keeps one drag-and-drop state for the whole process. getInstance returns the instance held by
 * SingletonHolder, created when that holder class is first initialised, so every caller reads and
 * writes the same three CloudFileInfo lists, the local-URI-to-server-UUID map and the active flag.
 * Callers fill the lists with the add methods, test them with the empty checks and reset them with
 * clearItems. isDropAllowed and isSpecialSource judge an incoming drop from its source string and
 * clip description.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DragDropHelper {
    public ArrayList<CloudFileInfo> mediaItemList = new ArrayList();
    public ArrayList<CloudFileInfo> fileItemList = new ArrayList();
    public ArrayList<CloudFileInfo> otherItemList = new ArrayList();
    public HashMap<String, String> UriMap = new HashMap();
    public static final String FILE_DRAG_DROP = "filemanagerdragdrop";
    public static final String HW_DRAG_DROP = "hw_drag_drop";
    public static final String FROM_SELF = "fromself";
    public static final String URI_TOTAL_NUM_LESS_THAN_MAX_CONTAIN_CLOUD_FILES = "urinumlessthanmax_containcloudfiles";
    public static final String URI_TOTAL_NUM_LESS_THAN_MAX_CONTAIN_NORMAL_FILES = "urinumlessthanmax";
    public boolean active;

    public DragDropHelper() {
    }

    public static class SingletonHolder {
        public static final DragDropHelper instance = new DragDropHelper();

        public static DragDropHelper getInstance() {
            return DragDropHelper.SingletonHolder.instance;
        }
    }

    public static DragDropHelper getInstance() {
        return DragDropHelper.SingletonHolder.getInstance();
    }

    /**
     * Empties only the three item lists. UriMap entries and the active flag are left in place, so
     * mappings outlive a cleared selection.
     */
    public void clearItems() {
        this.mediaItemList.clear();
        this.fileItemList.clear();
        this.otherItemList.clear();
    }

    public void addMediaItem(CloudFileInfo item) {
        mediaItemList.add(item);
    }

    public ArrayList<CloudFileInfo> getMediaItemList() {
        return mediaItemList;
    }

    public void addFileItem(CloudFileInfo fileItem) {
        fileItemList.add(fileItem);
    }

    public void addOtherItem(CloudFileInfo otherItem) {
        otherItemList.add(otherItem);
    }

    public boolean isMediaEmpty() {
        return mediaItemList.isEmpty();
    }

    public boolean isFileEmpty() {
        return fileItemList.isEmpty();
    }

    public boolean isOtherEmpty() {
        return otherItemList.isEmpty();
    }

    public void putMapping(String localUri, String serverUuid) {
        UriMap.put(localUri, serverUuid);
    }

    public String getMapping(String localUri) {
        return UriMap.get(localUri);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The HW_DRAG_DROP source and a null description are accepted without further checks.
     * Otherwise only the first MIME type is examined, and the drop is refused only when it equals
     * "text/plain": "text/plain" gives false and "image/png" gives true.
     */
    public boolean isDropAllowed(String source, ClipDescription description) {
        boolean isAllow = false;
        if (HW_DRAG_DROP.equals(source)) {
            isAllow = true;
        } else {
            if (description == null) {
                isAllow = true;
            } else {
                String type = description.getMimeType(0);
                FilesLogger.logInfo("DragDropHelper", "checkLocationCondition: type: " + type);
                isAllow = !TextUtils.equals(type, "text/plain");
            }
        }

        return isAllow;
    }
    /**
     * String.equals is true only for a String argument, so a non-String CharSequence with the same
     * text as one of the four constants returns false.
     */
    public boolean isSpecialSource(CharSequence source) {
        return FILE_DRAG_DROP.equals(source) || FROM_SELF.equals(source)
                || URI_TOTAL_NUM_LESS_THAN_MAX_CONTAIN_CLOUD_FILES.equals(source)
                || URI_TOTAL_NUM_LESS_THAN_MAX_CONTAIN_NORMAL_FILES.equals(source);
    }
    /**
     * Moves the server UUID from the old key to newUri's string form, and does nothing when oldUri
     * has no entry or newUri is null. With "x" mapped to "u1", replacing "x" by a Uri whose string
     * is "y" leaves only "y" mapped to "u1".
     */
    public void replaceUri(String oldUri, Uri newUri) {
        if (this.UriMap.containsKey(oldUri) && newUri != null) {
            String cloudUuid = this.UriMap.get(oldUri);
            this.UriMap.remove(oldUri);
            this.UriMap.put(newUri.toString(), cloudUuid);
        }
    }
}
