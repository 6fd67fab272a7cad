/*
 * Functional interface whose single method takes a ResultCallback4 and may throw any Throwable.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingConsumer2<T> {
    void accept(ResultCallback4<T> resultCallback4) throws Throwable;
}
