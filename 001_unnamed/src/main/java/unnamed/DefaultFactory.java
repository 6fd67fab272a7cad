/*
 * Returns a new AudioThumbnailGenerator on every getState call.
 */
package unnamed;

public class DefaultFactory implements StateProvider {
    @Override
    public ThumbnailGenerator getState() {
        return new AudioThumbnailGenerator();
    }
}
