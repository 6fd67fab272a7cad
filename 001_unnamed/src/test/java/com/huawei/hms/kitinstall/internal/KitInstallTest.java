package com.huawei.hms.kitinstall.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Kit install from KitInstallTaskFactory against an absent and a refusing HMS Core. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitInstallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private final List<Integer> codes = new ArrayList<>();

    private IKitInstallTask newTask() {
        return KitInstallTaskFactory.getKitInstallTask(context, (code, data) -> codes.add(code));
    }

    @Test
    public void withoutHmsCoreTheFailedTaskReachesOnFailure() {
        newTask().queryAllKit();
        shadowOf(Looper.getMainLooper()).idle();
        // the connection fails, the task fails, onFailure reports 52, which maps to OUT_OTHER_ERROR
        assertEquals(Collections.singletonList(KitInstallCode.OUT_OTHER_ERROR), codes);
    }

    @Test
    public void aRefusedRequestComesBackAsAnInnerError() {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.setLongVersionCode(60000000L);
        hmsCore.applicationInfo = new ApplicationInfo();
        hmsCore.applicationInfo.packageName = hmsCore.packageName;
        shadowOf(context.getPackageManager()).installPackage(hmsCore);

        newTask().doValidKits(Collections.singletonMap("com.huawei.hms.kit", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // the reply's error code travels as error_code in the intent; a code of 1000 or more is an HMS error
        assertEquals(Collections.singletonList(KitInstallCode.OUT_INNER_ERROR), codes);
    }
}
