package com.huawei.hms.audiokit.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.audiokit.player.callback.HwAudioConfigCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The Audio Kit from HwAudioManagerFactory: its HMS Core gate, then playing a generated WAV file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutHmsCoreTheFactoryReportsItUnavailable() {
        AtomicInteger error = new AtomicInteger();
        HwAudioManagerFactory.createHwAudioManager(new HwAudioPlayerConfig(context), callBack(error, null));
        assertEquals(2010006, error.get());
    }

    @Test
    public void playPauseSeekAndStop() throws Exception {
        installHmsCore(50000000L);
        AtomicReference<HwAudioManager> created = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        HwAudioManagerFactory.createHwAudioManager(new HwAudioPlayerConfig(context), callBack(error, created));
        assertEquals(0, error.get());
        HwAudioManager manager = created.get();
        HwAudioPlayerManager player = manager.getPlayerManager();

        HwAudioPlayItem item = new HwAudioPlayItem();
        item.setAudioTitle("tone");
        item.setFilePath(wav(3000).getPath());
        player.playList(Collections.singletonList(item), 0, 500);
        assertTrue(player.isPlaying());
        assertEquals(3000, player.getDuration());
        assertEquals("tone", manager.getQueueManager().getCurrentPlayItem().getAudioTitle());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(1500, player.getOffsetTime());

        player.pause();
        assertFalse(player.isPlaying());
        player.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2000, player.getOffsetTime());
        player.play();
        assertTrue(player.isPlaying());

        // stopping the way the app does it: pause and rewind
        player.pause();
        player.seekTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getOffsetTime());
    }

    private static HwAudioConfigCallBack callBack(AtomicInteger error, AtomicReference<HwAudioManager> created) {
        return new HwAudioConfigCallBack() {
            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }

            @Override
            public void onSuccess(HwAudioManager manager) {
                created.set(manager);
            }
        };
    }

    private void installHmsCore(long version) {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.setLongVersionCode(version);
        hmsCore.applicationInfo = new ApplicationInfo();
        hmsCore.applicationInfo.packageName = hmsCore.packageName;
        shadowOf(context.getPackageManager()).installPackage(hmsCore);
    }

    /** A mono 8 kHz 8-bit WAV file of a 440 Hz tone. */
    private File wav(int millis) throws IOException {
        int rate = 8000;
        int samples = rate * millis / 1000;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes())
            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
            .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            buffer.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        File file = folder.newFile("tone.wav");
        Files.write(file.toPath(), buffer.array());
        // the platform player takes the length from the file's header: data size / byte rate
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
            new ShadowMediaPlayer.MediaInfo(wavMillis(file), 0));
        return file;
    }

    private static int wavMillis(File wav) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (buffer.getInt(40) * 1000L / buffer.getInt(28));
        }
    }
}
