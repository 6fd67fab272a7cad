package unnamed;

/**
 * 接口
 */
@FunctionalInterface
public interface ThrowingConsumer<T> {
    /**
     * accept
     * Functional Interface
     * @param consume consume
     * @throws Throwable Throwable
     */
    void accept(T consume) throws Throwable;
}
