/*
 * Static helpers for conflict handling: one call resets all pending conflict state, and the others
 * map conflict type codes and test bits in strategy and modify flags.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * 冲突通用工具类<br>
 */
public class ConflictCommonUtil {
    private static final String TAG = "NetDiskConflictCommonUtil";

    /**
     * 清空所有的等待中的冲突：释放所有等待中的锁并清理冲突状态。
     */
    public static void clearAllConflicts() {
        FilesLogger.logInfo(TAG, "clearAllConflict");
        try {
            // Each latch still above zero is counted down once, which releases threads waiting on
            // a latch whose count was 1; latches at 0 are left alone. The remaining resets then
            // follow in order, and any exception stops the rest of them and is only logged as a
            // warning.
            for (CountDownLatch countDownLatch : ConflictStrategyManager.getInstance().getLatchMap().values()) {
                if (countDownLatch != null && countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                }
            }
            ConflictStrategyManager.getInstance().clearDefaultStrategies();
            ConflictStrategyManager.getInstance().setCurrentConflictType(0);
            ConflictNotificationManager.getInstance().clearAll();
            ConflictClipboard.getInstance().clearMoveConflicts();
            ConflictClipboard.getInstance().clearSoftDeleteConflicts();
            ConflictClipboard.getInstance().clearHardDeleteConflicts();
            ConflictClipboard.getInstance().setLinkSaveShown(false);
            ConflictClipboard.getInstance().cancelDirHardDeleteDialog();
            ConflictClipboard.getInstance().cancelHardDeleteDialog();
            ConflictClipboard.getInstance().cancelSoftDeleteDialog();
            ConflictClipboard.getInstance().cancelLinkSaveConflictDialog();
        } catch (Exception e) {
            FilesLogger.logWarn(TAG, "clearAllConflict failed " + e.toString());
        }
    }

    /**
     * 将冲突类型映射为对应的值。
     *
     * @param type 冲突类型值。
     * @return 对应的值，未知类型返回0。
     */
    public static int mapConflictType(int type) {
        // Codes 0 and 1 map to themselves, 2 to 22, 3 to 8 and 4 to 32; any other code, including
        // a negative one, gives 0.
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 22;
            case 3:
                return 8;
            case 4:
                return 32;
            default:
                return 0;
        }
    }

    /**
     * 判断策略是否带有复制标志位。
     *
     * @param strategy 当前策略
     * @return 是否带有该标志位
     */
    public static boolean hasCopyFlag(int strategy) {
        // Only bit 4 is tested, so other bits don't matter: strategy 20 (4 + 16) has both the copy
        // and skip flags, while strategy 16 has only skip.
        return (strategy & 4) == 4;
    }

    /**
     * 判断当前的策略为NONE
     *
     * @param strategy 当前策略
     * @return 当前策略是否为NONE
     */
    public static boolean isNoneFlag(int strategy) {
        return strategy == 0;
    }

    /**
     * 判断策略是否带有跳过标志位。
     *
     * @param strategy 当前策略
     * @return 是否带有该标志位
     */
    public static boolean hasSkipFlag(int strategy) {
        return (strategy & 16) == 16;
    }

    /**
     * Whether a row's modify flags are all handled (rename 2, move 4, recycle or restore 16).
     */
    public static boolean isModifyDone(int modifyFlag) {
        return modifyFlag == 0;
    }

    /**
     * True when bit 4 of the modify flag is set; e.g. 6 (rename 2 plus move 4) has it.
     */
    public static boolean hasMoveFlag(int modifyFlag) {
        return (modifyFlag & 4) == 4;
    }

    /**
     * True when bit 16 is set; 20 carries both the move and recycle bits, so isModifyDone stays
     * false until both are cleared.
     */
    public static boolean hasRecycleFlag(int modifyFlag) {
        return (modifyFlag & 16) == 16;
    }
}
