package ohos.media.medialibrary.notice;

/**
 * Listener for changes of the media library's assets (stand-in for the ohos media library, which
 * never reports a change).
 */
public interface ChangeListener {
}
