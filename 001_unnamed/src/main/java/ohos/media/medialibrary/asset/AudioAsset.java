/*
 * An audio MediaAsset that adds no members of its own.
 */
package ohos.media.medialibrary.asset;

public class AudioAsset extends MediaAsset {
}
