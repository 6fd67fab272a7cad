package unnamed;

/**
 * The class of query data request
 *
 */

public class QueryRequest extends RequestWrapper {
    /**
     * Construction method
     *
     * @param request the wrapped request
     */
    public QueryRequest(BaseRequest<?> request) {
        // Adds no behaviour of its own to RequestWrapper.
        super(request);
    }
}
