/*
 * Asks HwAudioManagerFactory for an audio manager while no HMS Core package is installed. The
 * callback's onError must receive error code 2010006.
 */
package com.huawei.hms.audiokit.player.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.audiokit.player.callback.HwAudioConfigCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The Audio Kit from HwAudioManagerFactory: its HMS Core gate (playing goes through AudioPlayManagerTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlaybackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutHmsCoreTheFactoryReportsItUnavailable() {
        // The AtomicInteger lets the anonymous callback store the code; it stays 0 if onError is
        // never called, which fails the assertion.
        AtomicInteger error = new AtomicInteger();
        HwAudioManagerFactory.createHwAudioManager(new HwAudioPlayerConfig(context), callBack(error));
        assertEquals(2010006, error.get());
    }

    /**
     * onSuccess does nothing, so a manager created despite the missing package leaves the code at
     * 0 and the test fails.
     */
    private static HwAudioConfigCallBack callBack(AtomicInteger error) {
        return new HwAudioConfigCallBack() {
            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }

            @Override
            public void onSuccess(HwAudioManager manager) {
            }
        };
    }
}
