package unnamed;

/**
 * Function which can throw
 *
 * @param <T>  Object type
 * @param <R>  Return type
 */
@FunctionalInterface
public interface ThrowingFunction<T, R> {

    /**
     * Apply
     *
     * @param param param
     * @return R Param type
     * @throws Throwable 异常
     */
    R apply(T param) throws Throwable;
}
