/*
 * An Album collection that adds no members beyond Collection.
 */
package ohos.media.medialibrary.asset;

public class AlbumList extends Collection<Album> {
}
