package com.huawei.uikit.hwadvancednumberpicker.widget;

import com.huawei.uikit.hwadvancednumberpicker.utils.HwConstants;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Restricted queue, limiting the queue's max capability.
 *
 */
class BoundedQueue<E> extends LinkedBlockingQueue<E> {
    // Queue's max capability
    private static final int capacity = HwConstants.PICKER_LINES_DEFAULT;

    public BoundedQueue() {
        super();
    }

    public BoundedQueue(Collection<? extends E> elements) {
        super(elements);
    }

    /**
     * The argument sets the underlying capacity, but the limit of seven in offer still applies.
     */
    public BoundedQueue(int queueCapacity) {
        super(queueCapacity);
    }

    @Override
    public boolean offer(E e) {
        // Once size reaches PICKER_LINES_DEFAULT (7), new elements are discarded and offer still
        // returns true, so callers cannot tell.
        if (this.size() < capacity) {
            return super.offer(e);
        }
        // when the size of queue reach the capacity, return true as well
        return true;
    }
}
