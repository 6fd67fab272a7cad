/*
 * A file MediaAsset whose isDirectory returns true for every instance.
 */
package ohos.media.medialibrary.asset;

public class FileAsset extends MediaAsset {
    public boolean isDirectory() {
        return true;
    }
}
