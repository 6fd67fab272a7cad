/* Stand-in for the HMS dynamic-module SDK (com.huawei.hms.feature.dynamic): wraps an object for a binder call. */
package com.huawei.hms.feature.dynamic;

public final class ObjectWrapper extends IObjectWrapper.Stub {
    private final Object object;

    private ObjectWrapper(Object object) {
        this.object = object;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? (T) ((ObjectWrapper) wrapper).object : null;
    }
}
