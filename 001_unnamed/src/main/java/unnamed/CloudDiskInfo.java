package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the tree the path picker shows: its name, path, icon and depth, its child folders,
 * and the row's state (expanded, focused, loading, already added, to be animated).
 */
public class CloudDiskInfo {
    private String name;

    private String path;

    private int iconRes;

    private int level;

    private boolean customPath;

    private final List<CloudDiskInfo> children = new ArrayList<>();

    private boolean expanded;

    private boolean focused;

    private boolean loading;

    private boolean added;

    private boolean shouldAnimate;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCustomPath() {
        return customPath;
    }

    public List<CloudDiskInfo> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean shouldAnimate() {
        return shouldAnimate;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}
