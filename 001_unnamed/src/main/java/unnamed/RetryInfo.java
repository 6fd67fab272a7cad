package unnamed;

/**
 * Retry state that an OperateCounter carries with its counts.
 */
public class RetryInfo {
}
