/*
 * Mutable bean built on CommonFileBean that carries one list entry's title, path, summary, type,
 * timestamp, position, count, status and selection flag. Its getters and setters read and write
 * the fields directly, with no checks on the values, so null strings and any int or long are
 * accepted. Nothing here ties the fields to each other; callers decide what type and status codes
 * mean.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

public class FileItem2 extends CommonFileBean {
    /**
     * Count and status start at 0 and selected at false; index, type and timestamp also start at 0
     * by Java's defaults, and the strings start at null.
     */
    public int count = 0;
    public int index;
    public String path;
    public boolean selected = false;
    public String summary;
    public int type;
    /**
     * Stored exactly as given; this class fixes no unit or epoch.
     */
    public long timestamp;
    public String title;
    public int status = 0;

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public int getStatus() {
        return this.status;
    }

    public int getIndex() {
        return this.index;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getCount() {
        return this.count;
    }

    public int getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public void setStatus(int status2) {
        this.status = status2;
    }

    public void setIndex(int index2) {
        this.index = index2;
    }

    public void setSummary(String summary2) {
        this.summary = summary2;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    public void setType(int type2) {
        this.type = type2;
    }

    public void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected2) {
        this.selected = selected2;
    }
}
