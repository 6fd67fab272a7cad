/*
 * Holds a kit process's identity fields and an integer running average of memory samples.
 */
package com.huawei.hms.trace;

public class KitMemoryInfo {
    public String processName = null;

    public String packageName = null;

    public String version = null;

    public String stage = null;

    public int average = 0;

    /**
     * Starts at 1, so the initial average of 0 counts as a sample: a first computeAvg(100) gives
     * (100+0)/2 = 50.
     */
    public int averageCount = 1;

    /**
     * 计算平均值
     *
     * @param memory 内存占用
     */
    public void computeAvg(int memory) {
        average = (memory + average * averageCount) / (averageCount + 1);
        averageCount++;
    }
}
