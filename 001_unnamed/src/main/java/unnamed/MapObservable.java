/*
 * Applies a mapper to each upstream value and passes the U result downstream. subscribeActual
 * wraps the observer in a MapSubscriber. In normal mode onNext maps each value eagerly; in fused
 * mode it only signals, and poll maps queued values on demand. In both paths a null mapper result
 * becomes a NullPointerException.
 */
package unnamed;

import java.util.Objects;

/**
 * 将上游值通过映射函数转换后发送给下游。
 *
 * @param <T> 上游值类型
 * @param <U> 映射的下游值类型
 */

public final class MapObservable <T, U> extends DelegatingSource<T, U>  {
    public final ThrowingFunction <? super T, ? extends U> mapper;

    public MapObservable(ObservableSource<T> source, ThrowingFunction<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        source.subscribe(new MapSubscriber<>(observer, mapper));
    }

    public static final class MapSubscriber <T, U> extends FuseableObserver <T, U> {

        public final ThrowingFunction<? super T, ? extends U> mapper;

        public MapSubscriber(Observer <? super U> downstream, ThrowingFunction <? super T, ? extends U> mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // Values arriving after a terminal event are dropped.
            if (done) {
                return;
            }
            // 融合模式下只通知下游，值由下游通过 poll 获取
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // Mapper errors, including the null check, go to fail, and this value is not
                // forwarded.
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }

        @Override
        public U poll() throws Throwable {
            T t = queue.poll();
            // A null from the queue means it is empty and is returned without calling the mapper.
            return t != null ? Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }
}
