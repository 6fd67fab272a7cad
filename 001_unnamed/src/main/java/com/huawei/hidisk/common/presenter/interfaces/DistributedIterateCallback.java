/*
 * Callback handed each item's index, the item and the iterator producing it.
 */
package com.huawei.hidisk.common.presenter.interfaces;

import java.util.Iterator;

public interface DistributedIterateCallback<T> {

    boolean next(int index, T item, Iterator<T> iterator);
}
