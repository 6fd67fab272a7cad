/*
 * Adds nothing to BaseRequest; it passes the request context straight to the superclass.
 */
package unnamed;

public class ConfigRequest extends BaseRequest {
    public ConfigRequest(RequestContext<?> request) {
        super(request);
    }
}
