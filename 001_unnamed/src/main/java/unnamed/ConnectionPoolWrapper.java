package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * 连接池包装
 */
public final class ConnectionPoolWrapper {
    public final ConnectionPoolImpl delegate;

    public final ConnectionPoolImpl getDelegate() {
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
        // Pools built this way run on the shared TaskScheduler.INSTANCE.
        this(new ConnectionPoolImpl(TaskScheduler.INSTANCE, maxIdleConnections,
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

    public ConnectionPoolWrapper(ConnectionPoolImpl delegate) {
        this.delegate = delegate;
    }
}
