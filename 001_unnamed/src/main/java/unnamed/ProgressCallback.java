package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots of the device at one moment: internal storage, removable volumes (SD cards),
 * USB disks, private volumes and the extended (other user's) root.
 */
public class ProgressCallback {
    public String internalPath = "";
    public List<String> removablePaths = new ArrayList<>();
    public List<String> uDiskPaths;
    public List<String> privatePaths = new ArrayList<>();
    public String extendedPath;

    public String getInternalPath() {
        return internalPath;
    }

    public List<String> getRemovablePaths() {
        return removablePaths;
    }

    public List<String> getUDiskPathList() {
        return uDiskPaths;
    }

    public List<String> getPrivatePaths() {
        return privatePaths;
    }

    /** Never null, so a prefix test against it never matches by accident when unset. */
    public String getExtendedPath() {
        return extendedPath == null ? "\u0000" : extendedPath;
    }

    public void setInternalPath(String path) {
        internalPath = path;
    }

    public void setSdPathList(List<String> paths) {
        removablePaths = paths;
    }

    public List<String> getSdPathList() {
        return removablePaths;
    }

    public void setUDiskPaths(List<String> paths) {
        uDiskPaths = paths;
    }

    public void setUserPath(String path) {
        extendedPath = path;
    }

    /** The other user's root as set, null when there is none. */
    public String getUserPath() {
        return extendedPath;
    }
}
