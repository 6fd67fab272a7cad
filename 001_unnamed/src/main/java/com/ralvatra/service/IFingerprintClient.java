package com.ralvatra.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The Binder interface of a client of the fingerprint service: IFingerprintService takes its
 * binder with each client-bound request.
 */
public interface IFingerprintClient extends IInterface {
    /**
     * The client-side base class; a binder from another process is wrapped in a Proxy.
     */
    abstract class Stub extends Binder implements IFingerprintClient {
        private static final String DESCRIPTOR = "com.ralvatra.service.IFingerprintClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFingerprintClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IFingerprintClient) {
                return (IFingerprintClient) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IFingerprintClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
