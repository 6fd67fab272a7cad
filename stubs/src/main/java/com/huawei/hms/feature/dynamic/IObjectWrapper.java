/* Stand-in for the HMS dynamic-module SDK (com.huawei.hms.feature.dynamic): an object handed across a binder. */
package com.huawei.hms.feature.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends Binder implements IObjectWrapper {
        private static final String DESCRIPTOR = "com.huawei.hms.feature.dynamic.IObjectWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where generated AIDL code returns a
            // proxy.
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
