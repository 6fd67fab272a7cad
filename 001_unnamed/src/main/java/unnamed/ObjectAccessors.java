package unnamed;

/**
 * get Object helper
 */
public class ObjectAccessors {

    /**
     * get current LockTryCounter
     *
     * @return LockTryCounter
     */
    public LockTryCounter getSettings() {
        // Looks up the StrongBoxManager singleton on every call, so it always returns the current
        // counter.
        return StrongBoxManager.getInstance().getLockTryCounter();
    }

    /**
     * get SecurityVerifyResult label
     *
     * @param state SecurityVerifyResult
     * @return label
     */
    public String getLabel(SecurityVerifyResult state) {
        // Each accessor here dereferences its argument directly, so passing null throws
        // NullPointerException.
        return state.getLabel();
    }

    /**
     * get BusinessStateInfo first value
     *
     * @param state BusinessStateInfo
     * @return first value
     */
    public int getFirst(BusinessStateInfo state) {
        // Reads the public field directly rather than through a getter.
        return state.first;
    }

    /**
     * get BusinessStateInfo second value
     *
     * @param info BusinessStateInfo
     * @return second value
     */
    public int getSecond(BusinessStateInfo info) {
        return info.second;
    }

    /**
     * get TaskStatus depth
     *
     * @param state TaskStatus
     * @return depth
     */
    public int getDepth(TaskStatus state) {
        return state.getDepth();
    }

    /**
     * get TaskStatus width
     *
     * @param state TaskStatus
     * @return width
     */
    public int getWidth(TaskStatus state) {
        return state.getWidth();
    }

    /**
     * get TaskStatus height
     *
     * @param state TaskStatus
     * @return height
     */
    public int getHeight(TaskStatus state) {
        return state.getHeight();
    }

}
