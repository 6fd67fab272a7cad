package unnamed;

import java.util.concurrent.TimeUnit;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * 连接池包装
 */
public final class ConnectionPoolWrapper {
    public final RealConnectionPool delegate;

    public final RealConnectionPool getDelegate() {
        return this.delegate;
    }

    /**
     * 全功能构造器
     *
     * @param maxIdleConnections 最大空闲连接数
     * @param keepAliveDuration 空闲连接时长
     * @param timeUnit 时间单位
     */
    public ConnectionPoolWrapper(int maxIdleConnections, long keepAliveDuration,
                                 TimeUnit timeUnit) {
        // Pools built this way run on the shared TaskRunner.INSTANCE.
        this(new RealConnectionPool(TaskRunner.INSTANCE, maxIdleConnections,
            keepAliveDuration, timeUnit));
    }

    /**
     * 默认构造器
     *
     */
    public ConnectionPoolWrapper() {
        // Defaults: at most 5 idle connections, each kept alive for 5 minutes.
        this(5, 5, TimeUnit.MINUTES);
    }

    public ConnectionPoolWrapper(RealConnectionPool delegate) {
        this.delegate = delegate;
    }
}
