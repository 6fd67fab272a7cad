package com.huawei.hidisk.common.presenter.interfaces;

/** Holds callbacks and walks them (ListCallbackHolder): forwards, backwards, until one says stop. */
public interface DistributedCallBackHolder<T> {
    void add(T t);

    boolean foreach(DistributedIterateCallback<T> callback);

    boolean foreachReserve(DistributedIterateCallback<T> callback);

    boolean remove(T t);
}
