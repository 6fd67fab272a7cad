/*
 * Holds requests to sort a recent-files source. Each request bundles a source name with its sort
 * configuration and its source list. Requests go in through enqueue and come out through dequeue,
 * in the order defined by the Queue the caller supplies. This class does not create the queue
 * itself.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.RecentConfigSortBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.util.Queue;

public class RecentSortQueue<T> extends BaseTask2 {
    public boolean running = true;

    public final Queue<PendingRequest> pendingQueue;

    public RecentSortQueue(Queue<PendingRequest> pendingQueue) {
        this.pendingQueue = pendingQueue;
    }

    public void enqueue(String sourceName, RecentConfigSortBean recentConfigSortBean, RecentSourceListBean recentSourceListBean) {
        pendingQueue.add(new PendingRequest(sourceName, recentConfigSortBean, recentSourceListBean));
    }

    /**
     * Uses Queue.remove, which throws NoSuchElementException on an empty queue instead of
     * returning null.
     */
    public PendingRequest dequeue() {
        return pendingQueue.remove();
    }

    /**
     * An inner, non-static class, so each request holds a reference to the RecentSortQueue that
     * created it.
     */
    public class PendingRequest {
        public String sourceName;

        public RecentConfigSortBean sortBean;

        public RecentSourceListBean sourceListBean;

        public PendingRequest(String sourceName, RecentConfigSortBean sortBean, RecentSourceListBean sourceListBean) {
            this.sourceName = sourceName;
            this.sortBean = sortBean;
            this.sourceListBean = sourceListBean;
        }

        public String getSourceName() {
            return sourceName;
        }

        public RecentSourceListBean getSourceListBean() {
            return sourceListBean;
        }

        public RecentConfigSortBean getSortBean() {
            return sortBean;
        }
    }

    public void execute() {

    }
}
