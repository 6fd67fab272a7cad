/*
 * Holds one integer stage whose transitions branch on whether it is below 7, the same bound
 * isEarlyStage uses.
 */
package unnamed;

/**
 * 状态追踪
 */
public final class StageTracker {

    public int stage;

    public int getStage() {
        return stage;
    }

    /**
     * 是否处于早期阶段
     */
    public boolean isEarlyStage() {
        return stage < 7;
    }

    /**
     * 初始状态
     */
    public void reset() {
        stage = 0;
    }

    /**
     * 复制状态
     * @param tracker 用于复制的状态
     */
    public void copyFrom(StageTracker tracker) {
        stage = tracker.stage;
    }

    /**
     * 回退状态
     */
    public void rollBack() {
        // Steps back by 6 above 9, by 3 from 4 to 9, and otherwise to 0: 11 becomes 5, 8 becomes
        // 5, 4 becomes 1 and 2 becomes 0.
        stage = stage > 9 ? stage - 6 : (stage > 3 ? stage - 3 : 0);
    }

    /**
     * 状态 :  stage < 7 ? 8 : 11
     */
    public void stepToEightOrEleven() {
        stage = stage < 7 ? 8 : 11;
    }

    /**
     * 状态 : stage >= 7 ? 10 : 7
     */
    public void switchToTenOrSeven() {
        stage = stage >= 7 ? 10 : 7;
    }

    /**
     * 状态 :  stage < 7 ? 9 : 11
     */
    public void stepToNineOrEleven() {
        stage = stage < 7 ? 9 : 11;
    }
}
