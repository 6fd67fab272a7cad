/*
 * A marker interface with no methods, implemented by Album.
 */
package ohos.media.medialibrary.asset;

public interface AlbumFetch {
}
