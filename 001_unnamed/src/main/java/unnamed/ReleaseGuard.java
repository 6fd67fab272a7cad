/*
 * Tracks whether a resource has been released: create() returns an implementation whose volatile
 * flag is written by setReleased and checked by ensureNotReleased, which throws
 * IllegalStateException once the flag is true. Setting the flag to false again re-arms it.
 */
package unnamed;

/**
 * 释放守护
 *
 */
public abstract class ReleaseGuard {
    /**
     * 创建实例
     */
    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    /**
     *是否释放
     *
     */
    public abstract void setReleased(boolean isBoo);

    /**
     * 校验尚未释放
     */
    public abstract void ensureNotReleased();

    public static class ReleaseGuardImpl extends ReleaseGuard{
        public volatile boolean isFlag;

        @Override
        public void ensureNotReleased() {
            if (isFlag) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isBoo) {
            isFlag = isBoo;
        }
    }
}
