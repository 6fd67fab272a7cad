/*
 * Extends ResultCallback6 without adding any members of its own.
 */
package unnamed;

public interface TypedCallback<T> extends ResultCallback6<T> {
}
