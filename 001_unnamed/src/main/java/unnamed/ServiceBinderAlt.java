/*
 * Same shape as ServiceBinder: keeps the given BoundService in a public field as a ResourceType.
 */
package unnamed;

/**
 * ServiceBinder
 *
 */
public class ServiceBinderAlt implements ResourceType {
    /**
     * BoundService
     */
    public BoundService service;

    /**
     * ServiceBinder
     *
     * @param service BoundService
     */
    public ServiceBinderAlt(BoundService service) {
        this.service = service;
    }
}
