/*
 * Decides whether a byte stream matches a multi-byte charset. Each byte goes through a state
 * machine, and complete characters are scored by a distribution analyzer. handleData may be called
 * on successive chunks; the last byte of each chunk is kept in lastBytes so a character spanning
 * the boundary can still be analyzed. The state becomes NOT_ME or FOUND_IT on a state machine
 * verdict, or FOUND_IT when the analyzer has enough data and its confidence exceeds 0.95. j()
 * restores the initial state for a new stream.
 */
package unnamed;

import java.util.Arrays;

/**
 * 多字节探测器，用于处理多字节字符集检测
 *
 * 该类继承自CharsetProber，结合状态机和字符分布分析
 * 来判断文本的字符集编码。
 */
public class MultiByteCharsetProber extends CharsetProber {

    /** 当前探测状态 */
    public CharsetProber.ProbingState probeState;
    /** 状态机实例，用于字节序列的状态转换 */
    public StateMachine stateMachine;
    /** 字符分布分析器 */
    public DistributionAnalyzer distributionAnalyzer = new DistributionAnalyzer();
    /** 最后两个字节缓存 */
    public byte[] lastBytes = new byte[2];
    /** 状态机模型 */
    public static final BaseCodec languageModel = new DefaultProberModel();

    /**
     * 构造函数，初始化状态机
     */
    public MultiByteCharsetProber() {
        stateMachine = new StateMachine(languageModel);
        // 重置探测状态
        j();
    }

    /**
     * 处理字节序列，更新检测状态
     *
     * @param buf 输入的字节数组
     * @param offset 字节数组的起始偏移量
     * @param len 需要处理的字节长度
     *
     * @return 更新后的探测状态
     */
    @Override
    public CharsetProber.ProbingState handleData(byte[] buf, int offset, int len) {
        int i, codingState;
        // end is exclusive; buf[end - 1] is read after the loop, so len must be at least 1.
        int end = offset + len;

        for (i = offset; i < end; i++) {
            // 使用状态机处理字节
            codingState = stateMachine.nextState(buf[i]);
            if (codingState == 1) {
                // 发现错误，标记为非目标字符集
                probeState = ProbingState.NOT_ME;
                // Breaking leaves the remaining bytes unread, but lastBytes[0] is still set from
                // the chunk's final byte below.
                break;
            } else if (codingState == 2) {
                // 确认为目标字符集
                probeState = ProbingState.FOUND_IT;
                break;
            } else if (codingState == 0) {
                // 获取当前字符的字节长度，并进行字符分布统计
                int charLen = stateMachine.getCurrentCharLen();
                // At a chunk's first byte, the preceding byte sits in lastBytes[0] from the
                // previous call. For example, a chunk ending in X followed by one starting with Y
                // gives the analyzer the pair X, Y instead of reading buf[offset - 1].
                if (i == offset) {
                    lastBytes[1] = buf[offset];
                    distributionAnalyzer.handleOneChar(lastBytes, 0, charLen);

                } else {
                    // Inside a chunk the analyzer reads from i - 1, the same window the boundary
                    // case builds in lastBytes.
                    distributionAnalyzer.handleOneChar(buf, i - 1, charLen);
                }
            }
        }

        lastBytes[0] = buf[end - 1];

        // 如果仍在检测状态，但字符分布分析达到高可信度，认为发现目标字符集
        if (probeState == ProbingState.DETECTING) {
            // Checked only while still DETECTING, so a NOT_ME verdict from the loop is never
            // overridden by confidence.
            if (distributionAnalyzer.gotEnoughData() && getConfidence() > 0.95F) {
                probeState = ProbingState.FOUND_IT;
            }
        }

        return probeState;
    }

    /**
     * 重置探测器状态，准备进行新的检测
     */
    @Override
    public final void j() {
        // Clears the state machine, analyzer and boundary bytes together so no data from a
        // previous stream carries over.
        stateMachine.reset();
        probeState = ProbingState.DETECTING;
        distributionAnalyzer.reset();
        Arrays.fill(lastBytes, (byte) 0);
    }

    /**
     * 获取该探测器对应的字符集名称
     *
     * @return 字符集名称
     */
    @Override
    public String getCharSetName() {
        return CharsetConstants.MULTI_BYTE_CHARSET;
    }

    /**
     * 获取检测结果的置信度
     *
     * @return 字符分布分析的置信度
     */
    @Override
    public float getConfidence() {
        return distributionAnalyzer.getConfidence();
    }

    /**
     * 获取当前探测器的状态
     *
     * @return 当前探测状态
     */
    @Override
    public CharsetProber.ProbingState getState() {
        return probeState;
    }
}
