/*
 * Callback that reports processed and total amounts as longs.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(long processed, long total);
}
