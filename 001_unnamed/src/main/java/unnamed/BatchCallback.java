package unnamed;

/**
 * A scan task whose rows may go to the list in batches: each batch message carries the task's
 * request id in arg2 (the hash of the folder it scans), so the list drops batches of an old scan.
 */
public interface BatchCallback {
    int getRequestId();
}
