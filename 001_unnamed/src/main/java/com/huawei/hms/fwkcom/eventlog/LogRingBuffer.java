/*
 * Keeps one process-wide, bounded history of log lines, oldest first. Both methods lock that
 * instance, so concurrent adds cannot corrupt the deque.
 */
package com.huawei.hms.fwkcom.eventlog;

import java.util.ArrayDeque;

/**
 * The latest log lines of the process, which a crash report carries along.
 */
public final class LogRingBuffer {
    private static final int CAPACITY = 512;

    private static final LogRingBuffer INSTANCE = new LogRingBuffer();

    private final ArrayDeque<String> lines = new ArrayDeque<>(CAPACITY);

    private LogRingBuffer() {
    }

    public static LogRingBuffer getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String line) {
        // With 512 lines held, adding a 513th first removes the oldest, so the size stays at 512.
        if (lines.size() == CAPACITY) {
            lines.removeFirst();
        }
        lines.addLast(line);
    }

    public synchronized String[] toArray() {
        return lines.toArray(new String[0]);
    }
}
