/*
 * A video MediaAsset that adds no members of its own.
 */
package ohos.media.medialibrary.asset;

public class VideoAsset extends MediaAsset {
}
