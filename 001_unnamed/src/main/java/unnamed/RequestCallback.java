package unnamed;

/**
 * Hears the download request of a banner language file; a downloader without one (getRequest
 * gives null) downloads without it.
 */
public interface RequestCallback {
}
