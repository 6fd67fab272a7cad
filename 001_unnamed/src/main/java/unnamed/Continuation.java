/*
 * Declares no methods; it only carries two type parameters, a result type and a continuation
 * result type.
 */
package unnamed;

public interface Continuation<TResult, TContinuationResult> {
}
