package unnamed;

/**
 * 当只需要知道对象是否可用时使用
 */
public interface Availability {
    /**
     * @return true if this object is available
     */
    boolean isAvailable();
}
