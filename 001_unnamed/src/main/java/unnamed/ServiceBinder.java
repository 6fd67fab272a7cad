/*
 * Holds a BoundService in a public field as a ResourceType; it has no other behavior.
 */
package unnamed;

/**
 * ServiceBinder
 *
 */
public class ServiceBinder implements ResourceType {
    /**
     * BoundService
     */
    public BoundService service;

    /**
     * ServiceBinder
     *
     * @param service BoundService
     */
    public ServiceBinder(BoundService service) {
        this.service = service;
    }
}
