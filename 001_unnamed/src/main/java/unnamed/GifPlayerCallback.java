package unnamed;

/**
 * Told of the playback of a GifDrawable; GifPlayView hands it to the drawable it shows.
 */
public interface GifPlayerCallback {
}
