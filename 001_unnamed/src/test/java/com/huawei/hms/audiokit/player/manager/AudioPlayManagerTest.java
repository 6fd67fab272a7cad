/*
 * Plays a generated two-second tone file through the AudioPlayManager singleton and follows it
 * through start, pause, resume and stop. The test writes an 8-bit mono WAV file, registers its
 * duration with Robolectric's media player, and records listener callbacks into a list. It then
 * asserts on both the manager's getters and the recorded events. The main looper is idled after
 * each step so queued main-thread work runs before the checks.
 */
package com.huawei.hms.audiokit.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.huawei.hidisk.common.model.been.onlineplay.AudioPlayInfo;
import unnamed.AudioPlayManager;

/** The app's playback entry AudioPlayManager: start, pause, play and stop a generated WAV file. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayManagerTest {
    /**
     * Gives each run a fresh directory for the tone file, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startPauseResumeAndStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers a package under HMS Core's name, with an application info carrying the same
        // package name, so package manager lookups for it succeed during playback.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        hmsCore.setLongVersionCode(50000000L);
        hmsCore.applicationInfo = new ApplicationInfo();
        hmsCore.applicationInfo.packageName = hmsCore.packageName;
        shadowOf(context.getPackageManager()).installPackage(hmsCore);

        // 8000 samples per second for 2 seconds at one byte per sample gives 16000 bytes of audio
        // data.
        int samples = 8000 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the standard 44-byte PCM WAV header in little-endian order. The RIFF size is the
        // file length minus 8, that is 36 + 16000. Then comes a 16-byte fmt chunk with format 1
        // (PCM), 1 channel, 8000 Hz, 8000 bytes per second, block align 1 and 8 bits per sample,
        // followed by the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
            .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned with silence at 128, so a 440 Hz sine of amplitude
            // 100 stays between 28 and 228.
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        File file = folder.newFile("tone.wav");
        Files.write(file.toPath(), wav.array());
        // Robolectric's media player only accepts data sources with registered media info; the
        // duration is 16000 × 1000 / 8000 = 2000 ms, which getDuration later reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
            new ShadowMediaPlayer.MediaInfo(samples * 1000 / 8000, 0));

        List<String> events = new ArrayList<>();
        AudioPlayManager manager = AudioPlayManager.getInstance();
        // Only play-state changes, pauses, stops and errors are recorded; errors are kept so the
        // assertion messages show them if playback never starts.
        manager.setPlayListener(new AudioPlayManager.PlayListener() {
            @Override
            public void onPlayingChanged(String url, String key, boolean playing) {
                events.add("playing " + playing);
            }

            @Override
            public void onDownloadStateChanged(String url, boolean paused) {
            }

            @Override
            public void onProgress(String url, String key, long position, long duration) {
            }

            @Override
            public void onStopped(String url, String key) {
                events.add("stopped " + key);
            }

            @Override
            public void onPaused(String url, AudioPlayInfo progress) {
                // Records whether the paused URL is the same file path that was passed to
                // startPlay.
                events.add("paused " + url.equals(file.getPath()));
            }

            @Override
            public void onError2(String url, String title, int errorCode) {
                events.add("error " + errorCode);
            }

            @Override
            public void onPlayStateSync(String url, boolean isPlaying) {
            }

            @Override
            public void onBufferProgress2(String url, String key, int bufferPercent) {
            }
        });

        manager.startPlay("k1", file.getPath(), "tone", null, 0, file.length(), "local");
        // Polls at most 200 times with 20 ms sleeps, about four seconds in all, idling the main
        // looper each time so the player's queued work can finish.
        for (int i = 0; i < 200 && !manager.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), manager.isPlaying());
        assertEquals(2000, manager.getDuration());
        assertEquals("k1", manager.getCurrentKey());

        manager.pause(false);
        assertFalse(manager.isPlaying());
        // play resumes the paused track; the looper is idled before the check so any queued
        // main-thread work has run.
        manager.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isPlaying());

        // Stopping with progress deletion must reset the offset time to 0 and report stopped for
        // key k1.
        manager.stopAndDeleteProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isPlaying());
        assertEquals(0, manager.getOffsetTime());
        assertTrue(events.toString(), events.contains("playing true"));
        assertTrue(events.toString(), events.contains("paused true"));
        assertTrue(events.toString(), events.contains("stopped k1"));
    }
}
