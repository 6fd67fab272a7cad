/*
 * Stores conflict-resolution state in one shared instance reached through getInstance: a default
 * strategy per conflict type, a strategy per file id for single deletes, a one-count latch per
 * conflict type, and the current conflict type. The setters write into ConcurrentHashMap fields
 * and the getters read them back, returning null for keys never stored. A caller creates a latch
 * with initCountDownLatchByType before another thread can fetch it with getLatchByType, since the
 * lookup returns null until then. Clearing methods drop stored strategies but leave latches and
 * the current type untouched.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/** 冲突策略管理器 */
public class ConflictStrategyManager {
  /** 按冲突类型保存的线程锁 */
  public ConcurrentHashMap<Integer, CountDownLatch> latchByType = new ConcurrentHashMap<>();

  /** 冲突策略 */
  public ConcurrentHashMap<Integer, Integer> defaultStrategyByType = new ConcurrentHashMap<>();
  /** 单个删除对应的冲突策略 */
  public ConcurrentHashMap<String, Integer> softDeleteStrategyByFileId = new ConcurrentHashMap<>();

  /** 当前冲突类型 */
  public int currentConflictType = 0;

  /** 单例 */
  public static ConflictStrategyManager getInstance() {
    // Delegates to the holder class, whose static field is built when that class first loads, so
    // every call returns the same object.
    return ConflictStrategyManager.InstanceHolder.get();
  }

  /** ConflictStrategyManager单例 */
  public static class InstanceHolder {
    public static ConflictStrategyManager instance = new ConflictStrategyManager();

    public static ConflictStrategyManager get() {
      return instance;
    }
  }

  public ConcurrentHashMap<Integer, CountDownLatch> getLatchMap() {
    return latchByType;
  }

  /**
   * 根据conflictType获取保存的线程锁
   *
   * @param conflictType 冲突类型
   * @return CountDownLatch
   */
  public CountDownLatch getLatchByType(int conflictType) {
    // Returns null if initCountDownLatchByType was never called for this type.
    return latchByType.get(conflictType);
  }

  /**
   * 根据conflictType设置当前的类型
   *
   * @param conflictType 冲突类型
   */
  public void setCurrentConflictType(int conflictType) {
    FilesLogger.logInfo(
        "ConflictStrategyManager", "setCurrentConflictType: " + conflictType);
    // Plain int field with no synchronization, unlike the map-based state.
    currentConflictType = conflictType;
  }

  public int getCurrentConflictType() {
    return currentConflictType;
  }

  /**
   * 根据conflictType获取默认冲突方案
   *
   * @param conflictType 冲突类型
   * @return 默认冲突方案
   */
  public Integer getDefaultStrategyByType(int conflictType) {
    // Null means no default was stored for this type or it was cleared; callers unboxing the
    // result must check first.
    return defaultStrategyByType.get(conflictType);
  }

  /**
   * 根据fileID获取单个删除的冲突方案
   *
   * @param fileID 文件id
   * @return 冲突方案
   */
  public Integer getSoftDeleteStrategy(String fileID) {
    // Null when no strategy was added for this file id.
    return softDeleteStrategyByFileId.get(fileID);
  }

  /**
   * 根据conflictType初始化线程锁
   *
   * @param conflictType 冲突类型
   * @return 新建的CountDownLatch
   */
  public CountDownLatch initCountDownLatchByType(int conflictType) {
    FilesLogger.logInfo(
        "ConflictStrategyManager", "initCountDownLatchByType: " + conflictType);
    // Count 1, so a single countDown releases every thread awaiting this latch.
    CountDownLatch countDownLatch = new CountDownLatch(1);
    // Replaces any latch already stored for this type; threads still holding the old one are not
    // released through the new one.
    latchByType.put(conflictType, countDownLatch);
    return countDownLatch;
  }

  /**
   * 根据conflictType保存默认冲突策略
   *
   * @param conflictType 冲突类型
   * @param strategy1 传输策略
   */
  public void setDefaultStrategyByType(int conflictType, int strategy1) {
    FilesLogger.logInfo(
        "ConflictStrategyManager",
        "setDefaultStrategyByType conflictType: "
            + conflictType
            + ", defaultStrategy: "
            + strategy1);
    // Overwrites an earlier default for the same type.
    defaultStrategyByType.put(conflictType, strategy1);
  }

  /**
   * 根据fileID保存默认冲突策略
   *
   * @param fileID 文件id
   * @param strategy1 传输策略
   */
  public void addSoftDeleteStrategy(String fileID, int strategy1) {
    FilesLogger.logInfo(
        "ConflictStrategyManager",
        "addSoftDeleteStrategyByType fileID: "
            + fileID
            + ", defaultStrategy: "
            + strategy1);
    softDeleteStrategyByFileId.put(fileID, strategy1);
  }

  /** 清空所有默认冲突方案 */
  public void clearDefaultStrategies() {
    FilesLogger.logInfo("ConflictStrategyManager", "clearDefaultStrategy");
    // Empties both strategy maps; latches stay in place.
    defaultStrategyByType.clear();
    softDeleteStrategyByFileId.clear();
  }

  /**
   * 根据conflictType清空默认冲突方案
   *
   * @param conflictType 冲突类型
   */
  public void clearDefaultStrategyByType(int conflictType) {
    FilesLogger.logInfo(
        "ConflictStrategyManager", "clearDefaultStrategyByType: " + conflictType);
    // Removes only the type-level default; per-file strategies remain.
    defaultStrategyByType.remove(conflictType);
  }

  /**
   * 清空所有单个删除的冲突方案
   *
   * @param conflictType 冲突类型
   */
  public void clearSoftDeleteByType(int conflictType) {
    FilesLogger.logInfo("ConflictStrategyManager", "clearSoftDeleteByType: " + conflictType);
    // Empties every per-file strategy; conflictType only appears in the log message.
    softDeleteStrategyByFileId.clear();
  }
}
