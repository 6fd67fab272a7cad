/*
 * Drives CloudService as a bound client would, through raw Binder transactions. Each call writes
 * the interface token and then the arguments: code 1 installs one package, 2 installs a list, 3
 * registers an ICloudCallback and 4 unregisters it. The reply is rewound, and any remote exception
 * is rethrown before the result int is read. setUp registers a package whose uid is 10123 and
 * makes that the calling uid. Install results reach callbacks only after the main looper is idled,
 * and a caller with any other uid is refused. Destroying the service empties its files directory.
 */
package com.huawei.hicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives CloudService through its binder with the transactions that a client sends. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {
    private static final String ACTION = "com.huawei.hicloud.service.CloudService";
    /**
     * Must equal the uid given to the installed package in setUp, so the service can match the
     * caller to it.
     */
    private static final int HIDISK_UID = 10123;

    private ServiceController<CloudService> controller;
    private IBinder binder;
    private final List<String> results = new ArrayList<>();
    /**
     * Records each result as "package:code", so a test compares the whole sequence with one list.
     */
    private final ICloudCallback.Stub callback = new ICloudCallback.Stub() {
        @Override
        public void onResult(String pkgName, int resultCode) {
            results.add(pkgName + ":" + resultCode);
        }
    };

    @Before
    public void setUp() {
        PackageInfo hidisk = new PackageInfo();
        hidisk.packageName = "com.huawei.hidisk";
        hidisk.applicationInfo = new ApplicationInfo();
        hidisk.applicationInfo.packageName = "com.huawei.hidisk";
        hidisk.applicationInfo.uid = HIDISK_UID;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hidisk);
        // The service is created but not bound through the controller; onBind is called directly
        // with the service action to get the binder.
        controller = Robolectric.buildService(CloudService.class, new Intent(ACTION)).create();
        binder = controller.get().onBind(new Intent(ACTION));
        ShadowBinder.setCallingUid(HIDISK_UID);
    }

    @After
    public void tearDown() {
        // Resets the calling uid so the value set here does not carry into other tests.
        ShadowBinder.reset();
    }

    @Test
    public void bindGivesBinderOnlyForTheServiceAction() {
        assertNotNull(binder);
        assertNull(controller.get().onBind(new Intent("com.example.OTHER")));
    }

    @Test
    public void installReportsTheResultToRegisteredCallbacks() throws Exception {
        assertTrue(register(callback));
        apk("com.example.one");
        // A reply of 0 means the install was accepted; -1 means it was refused.
        assertEquals(0, install("com.example.one"));
        // Session results are posted to the main looper and arrive only once it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.one:" + PackageInstaller.STATUS_SUCCESS), results);
    }

    @Test
    public void multipleInstallReportsEachPackage() throws Exception {
        register(callback);
        apk("com.example.one");
        apk("com.example.two");
        assertEquals(0, installMultiple(Arrays.asList("com.example.one", "com.example.two")));
        ShadowLooper.idleMainLooper();
        // STATUS_SUCCESS is 0, written out literally here.
        assertEquals(Arrays.asList("com.example.one:0", "com.example.two:0"), results);
    }

    @Test
    public void missingPackageFileFailsTheBatch() throws Exception {
        register(callback);
        apk("com.example.one");
        // The missing file makes the batch return -1, yet the package that did install is still
        // reported to the callback.
        assertEquals(-1, installMultiple(Arrays.asList("com.example.one", "com.example.missing")));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.one:0"), results);
    }

    @Test
    public void unregisteredCallbackHearsNothing() throws Exception {
        register(callback);
        unregister(callback);
        apk("com.example.one");
        install("com.example.one");
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
    }

    @Test
    public void otherCallerIsRefused() throws Exception {
        // Any uid other than the registered package's is refused: registration fails, both
        // installs return -1, and no session is opened.
        ShadowBinder.setCallingUid(HIDISK_UID + 1);
        apk("com.example.one");
        assertFalse(register(callback));
        assertEquals(-1, install("com.example.one"));
        assertEquals(-1, installMultiple(Arrays.asList("com.example.one")));
        assertTrue(packageInstaller().getAllSessions().isEmpty());
    }

    @Test
    public void destroyClearsFilesAndKeepsFolders() throws Exception {
        File dir = new File(controller.get().getFilesDir(), "sub");
        assertTrue(dir.mkdirs());
        File file = new File(dir, "a.apk");
        assertTrue(file.createNewFile());
        // Destroy removes the files, even inside subfolders, but leaves the directories in place.
        controller.destroy();
        assertFalse(file.exists());
        assertTrue(dir.isDirectory());
    }

    private PackageInstaller packageInstaller() {
        return controller.get().getPackageManager().getPackageInstaller();
    }

    private void apk(String pkgName) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(controller.get().getFilesDir(), pkgName + ".apk"))) {
            // The package file is only the four-byte ZIP signature, which is enough for these
            // tests' installs to succeed.
            out.write(new byte[] {'P', 'K', 3, 4});
        }
    }

    private int install(String pkgName) throws RemoteException {
        Parcel data = request();
        data.writeString(pkgName);
        return call(1, data).readInt();
    }

    private int installMultiple(List<String> pkgNames) throws RemoteException {
        Parcel data = request();
        data.writeStringList(pkgNames);
        return call(2, data).readInt();
    }

    private boolean register(ICloudCallback cb) throws RemoteException {
        Parcel data = request();
        data.writeStrongBinder(cb.asBinder());
        // The service replies 1 when it accepts the registration.
        return call(3, data).readInt() == 1;
    }

    private void unregister(ICloudCallback cb) throws RemoteException {
        Parcel data = request();
        data.writeStrongBinder(cb.asBinder());
        // Unregistering has no result; call still rethrows any exception the service wrote.
        call(4, data);
    }

    private Parcel request() {
        Parcel data = Parcel.obtain();
        // The Stub checks this token against its descriptor before handling the call, so a wrong
        // token makes the transaction fail.
        data.writeInterfaceToken("com.huawei.hicloud.IService");
        return data;
    }

    /**
     * Runs the transaction synchronously with flags 0, rewinds the reply to its start and lets
     * readException rethrow a remote failure before the result is read.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }
}
