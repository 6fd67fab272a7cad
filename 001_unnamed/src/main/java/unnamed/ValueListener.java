/*
 * Callbacks for a single value, a start and end range, and an on or off toggle.
 */
package unnamed;

public interface ValueListener {
    void onValue(int value);

    void onRangeChanged(int start, int end);

    void onToggled(boolean enabled);
}
