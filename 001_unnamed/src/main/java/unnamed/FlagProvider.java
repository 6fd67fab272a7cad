package unnamed;

/**
 * Answers whether one flag is on; no default is implied.
 */
public interface FlagProvider {
    /**
     * 标志位是否打开
     *
     * @return 标志位是否打开
     */
    boolean isEnabled();
}
