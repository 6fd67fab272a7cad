/*
 * Counts two-byte characters and how many of them map to a table value below 512, and turns the
 * two counts into a ratio between 0.01 and 0.99.
 */
package unnamed;

/**
 * 采样计数器
 */
public abstract class SampleCounter {
    /**按序号查找的计数表，值小于512视为命中*/
    public int[] counts;

    /**命中计数*/
    public int hitCount;

    /**总的计数*/
    public int totalCount;

    /**
     * Weights the miss count in ratio; nothing in this class assigns it or counts.
     */
    public float scale;

    public SampleCounter() {
        reset();
    }

    public final void reset() {
        hitCount = 0;
        totalCount = 0;
    }

    /**
     * 返回双字节字符在计数表中的序号
     *
     * @param data 字节数据
     * @param offset 字符在数据中的起始位置
     * @return 序号，无效时为负数
     */
    public abstract int slot(byte[] data, int offset);

    public void update(byte[] data, int offset, int length) {
        int j = -1;
        if (length == 2) {
            j = slot(data, offset);
        }

        // A slot past the end of the table still counts toward the total but never as a hit; a
        // negative slot, or a length other than 2, counts nowhere.
        if (j >= 0) {
            totalCount++;
            if (j < counts.length && 512> counts[j]) {
                hitCount++;
            }
        }
    }

    public boolean enoughSamples() {
        return totalCount > 1024;
    }

    public float ratio() {
        // Too little data, meaning four hits or fewer, gives the floor value 0.01.
        if ((totalCount <= 0) || (hitCount <= 4)) {
            return 0.01F;
        }

        if (totalCount == hitCount) {
            return 0.99F;
        }

        // Example: a total of 100 with 60 hits and scale 3 gives 60 / (40 * 3) = 0.5; larger
        // results are capped at 0.99.
        float f = hitCount / ((totalCount - hitCount) * scale);
        return f < 0.99F ? f : 0.99F;
    }
}
