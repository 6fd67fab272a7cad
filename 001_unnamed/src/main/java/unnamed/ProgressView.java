/*
 * Contract for a view that takes a float progress value and reports the minimum height it needs.
 */
package unnamed;

public interface ProgressView {
    void setProgress(float progress);

    int getMinHeight();
}
