/*
 * Callback for a status string and per-id long progress values.
 */
package unnamed;

public abstract interface ProgressCallback2
{
  public abstract void onStatus(String status);
  
  public abstract void onProgress(String id, long progress);
}
