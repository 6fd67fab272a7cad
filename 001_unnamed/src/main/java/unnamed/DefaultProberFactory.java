/*
 * Supplies a new ThumbnailGeneratorImpl as the state on every getState call.
 */
package unnamed;

public class DefaultProberFactory implements StateProvider {
    public DefaultProberFactory() {
    }

    @Override
    public ThumbnailGenerator getState() {
        return new ThumbnailGeneratorImpl();
    }
}
