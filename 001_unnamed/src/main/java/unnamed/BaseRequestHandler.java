/*
 * Base for handlers holding a DecodeOptions2 given at construction.
 */
package unnamed;

public abstract class BaseRequestHandler {
    public DecodeOptions2 factory;

    public BaseRequestHandler(DecodeOptions2 factory) {
        this.factory = factory;
    }

}
