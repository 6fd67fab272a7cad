/*
 * A callback base with an optional no-op onStart and a required onResult.
 */
package unnamed;

public abstract class ResultCallback7<S> {
    public void onStart() {
    }

    public abstract void onResult(S value);
}
