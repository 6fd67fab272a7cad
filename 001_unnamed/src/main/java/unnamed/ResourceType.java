package unnamed;

/**
 * Marker for the results that a ResultListener2 takes (ServiceBinder and its kind).
 */
public interface ResourceType {
}
