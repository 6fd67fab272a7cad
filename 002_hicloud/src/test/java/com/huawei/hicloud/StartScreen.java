/*
 * Runs the shared launcher start first, then builds and creates CloudService under Robolectric and
 * calls onBind directly with the same explicit intent. It prints the binder's interface descriptor
 * and asserts nothing, so the test fails only if a step throws, such as a null binder at the
 * print.
 */
package com.huawei.hicloud;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.StartSupport;

/** The README's start command: the launcher screen, then a bind of CloudService with its action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        StartSupport.startLauncher();
        Intent bind = new Intent("com.huawei.hicloud.service.CloudService").setPackage("com.huawei.hicloud");
        IBinder binder = Robolectric.buildService(CloudService.class, bind).create().get().onBind(bind);
        System.out.println("bound: " + binder.getInterfaceDescriptor());
    }
}
