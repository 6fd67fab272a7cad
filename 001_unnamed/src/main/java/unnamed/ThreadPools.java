/*
 * Holds lazily created TaskQueue instances in static fields keyed by integer type and hands them
 * out through getQueue and getExtraQueue. getQueue serves types 1 and 3 to 7, and the remaining
 * types fall to getExtraQueue, which serves 8 to 13 and returns null for anything else. The fields
 * are volatile, so readers without the class lock, such as terminateAllQueues and the queue 7 size
 * getters, see queues created under it. Terminating does not clear the fields, so a later getQueue
 * returns the same instance again.
 */
package unnamed;

import com.huawei.android.hicloud.cs.bean.DriveUploadThreadConfig;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

public final class ThreadPools {
    /**
     * One field per queue type; each starts null and is filled on its first request.
     */
    public static volatile TaskQueue queueType3;

    public static volatile TaskQueue queueType1;

    public static volatile TaskQueue queueType4;

    public static volatile TaskQueue queueType5;

    public static volatile TaskQueue queueType7;

    public static volatile TaskQueue queueType6;

    public static volatile TaskQueue queueType8;

    public static volatile TaskQueue queueType9;

    public static volatile TaskQueue queueType10;

    public static volatile TaskQueue queueType11;

    public static volatile TaskQueue queueType12;

    public static volatile TaskQueue queueType13;

    /**
     * Cancels the shared task pool's tasks, then terminates only queues 1 and 3 to 7 that have been created.
     * Queues 8 to 13 are not touched here.
     */
    public static void terminateAllQueues() {
        TaskScheduler3.getInstance().clearTasks();
        if (queueType3 != null) {
            queueType3.terminateAllThread();
        }
        if (queueType1 != null) {
            queueType1.terminateAllThread();
        }
        if (queueType4 != null) {
            queueType4.terminateAllThread();
        }
        if (queueType5 != null) {
            queueType5.terminateAllThread();
        }
        if (queueType6 != null) {
            queueType6.terminateAllThread();
        }
        if (queueType7 != null) {
            queueType7.terminateAllThread();
        }
    }

    /**
     * Reports queue 7's maximum pool size, or 0 when queue 7 has not been requested yet; it never
     * creates the queue.
     */
    public static int getQueueMaxPoolSize() {
        int availableThreadNum = 0;
        if (queueType7 != null) {
            availableThreadNum = queueType7.getMaxPoolSize();
        }
        return availableThreadNum;
    }

    /**
     * Reports queue 7's slice count the same way, with 0 before creation.
     */
    public static int getQueueMaxSliceNum() {
        int availableSliceNum = 0;
        if (queueType7 != null) {
            availableSliceNum = queueType7.getMaxSliceNum();
        }
        return availableSliceNum;
    }

    /**
     * The create methods are called only from getQueue and getExtraQueue, whose class lock
     * serializes TaskQueue construction together with the null checks.
     */
    public static TaskQueue createQueue(int queueType) {
        return new TaskQueue(queueType);
    }

    public static TaskQueue createQueueWithSlices(int queueType, int maxPoolSize) {
        return new TaskQueue(queueType, maxPoolSize);
    }

    public static TaskQueue createQueueFromConfig(DriveUploadThreadConfig uploadConfig) {
        return new TaskQueue(uploadConfig);
    }

    public static synchronized TaskQueue getQueue(int queueType) {
        // Types 1, 3, 4 and 5 are separate queues built with the same constructor argument 2, and
        // type 6 uses 4 and 4. Type 2 has no case, so it falls to getExtraQueue, which returns
        // null for it.
        switch (queueType) {
            case 1:
                if (queueType1 == null) {
                    queueType1 = createQueue(2);
                }
                return queueType1;
            case 3:
                if (queueType3 == null) {
                    queueType3 = createQueue(2);
                }
                return queueType3;
            case 4:
                if (queueType4 == null) {
                    queueType4 = createQueue(2);
                }
                return queueType4;
            case 5:
                if (queueType5 == null) {
                    queueType5 = createQueue(2);
                }
                return queueType5;
            case 6:
                if (queueType6 == null) {
                    queueType6 = createQueueWithSlices(4, 4);
                }
                return queueType6;
            case 7:
                if (queueType7 == null) {
                    // Queue 7 is the only queue configured from the upload thread settings.
                    queueType7 = createQueueFromConfig(new DriveUploadThreadConfig());
                }
                return queueType7;
            default:
                // Calling this synchronized method while already holding the class lock is
                // allowed, because Java monitors are reentrant.
                return getExtraQueue(queueType);
        }
    }

    public static synchronized TaskQueue getExtraQueue(int queueType) {
        // Types 9 and 13 get 1 and 1, and the others get 3 and 3; e.g. getQueue(10) falls through
        // to here and returns queueType10.
        switch (queueType) {
            case 8:
                if (queueType8 == null) {
                    queueType8 = createQueueWithSlices(3, 3);
                }
                return queueType8;
            case 9:
                if (queueType9 == null) {
                    queueType9 = createQueueWithSlices(1, 1);
                }
                return queueType9;
            case 10:
                if (queueType10 == null) {
                    queueType10 = createQueueWithSlices(3, 3);
                }
                return queueType10;
            case 11:
                if (queueType11 == null) {
                    queueType11 = createQueueWithSlices(3, 3);
                }
                return queueType11;
            case 12:
                if (queueType12 == null) {
                    queueType12 = createQueueWithSlices(3, 3);
                }
                return queueType12;
            case 13:
                if (queueType13 == null) {
                    queueType13 = createQueueWithSlices(1, 1);
                }
                return queueType13;
            default:
                // Null for any unlisted type, so callers must check the result.
                return null;
        }
    }
}
