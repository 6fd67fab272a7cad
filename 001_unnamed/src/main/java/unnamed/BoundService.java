package unnamed;

/**
 * The bound service that a ServiceBinder holds.
 */
public interface BoundService {
}
