/*
 * Stand-in for the Audio Kit service of the HMS Core APK: plays the queued items through the
 * platform MediaPlayer, reports state, progress and errors to the registered status listeners, and
 * shows the caller's notification. No sound effects and no download cache.
 */
package com.huawei.hms.audiokit.dynamic;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.listener.IWiseAudioStatusListener;
import com.huawei.hms.api.manager.WiseAudioConfigManager;
import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.api.manager.WiseAudioPlayerManager;
import com.huawei.hms.api.manager.WiseAudioQueueManager;
import com.huawei.hms.audiokit.manager.WiseAudioEffectManager;
import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AudioKitHost {
    private static final String TAG = "AudioKitHost";

    private static final String NOTIFICATION_FACTORY = "com.huawei.hms.api.config.IWiseAudioNotificationFactory";

    private static final int NOTIFICATION_ID = 0x4155;

    private static final long PROGRESS_INTERVAL = 500L;

    private static final AudioKitHost INSTANCE = new AudioKitHost();

    final Player player = new Player();

    final Manager manager = new Manager();

    private final Queue queue = new Queue();

    private final Config config = new Config();

    private final List<IWiseAudioStatusListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private Context context;

    private MediaPlayer mediaPlayer;

    private List<Parcelable> items = new ArrayList<>();

    private int index = -1;

    private int bufferPercent;

    private IInterface notificationFactory;

    static AudioKitHost getInstance() {
        return INSTANCE;
    }

    synchronized void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private synchronized void playList(List<? extends Parcelable> list, int startIndex, int startPosition) {
        items = list == null ? new ArrayList<Parcelable>() : new ArrayList<Parcelable>(list);
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onQueueChanged(new ArrayList<>(items));
            } catch (RemoteException e) {
                Log.w(TAG, "onQueueChanged failed");
            }
        }
        if (startIndex < 0 || startIndex >= items.size()) {
            index = -1;
            return;
        }
        index = startIndex;
        Parcelable item = items.get(index);
        releasePlayer();
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onSongChange(item);
            } catch (RemoteException e) {
                Log.w(TAG, "onSongChange failed");
            }
        }
        String[] source = sourceOf(item);
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        bufferPercent = source[1] == null ? 100 : 0;
        mp.setOnCompletionListener(p -> onCompleted());
        mp.setOnErrorListener((p, what, extra) -> {
            reportError(what);
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> onBuffering(percent));
        try {
            mp.setDataSource(source[0]);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + source[0] + ": " + e.getMessage());
            releasePlayer();
            reportError(MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        start();
    }

    /**
     * Reads a play item as the Audio Kit reads it off the binder: type, title, id, file path,
     * online path, online flag. Returns the source to play and, for an online item, its URL again.
     */
    private static String[] sourceOf(Parcelable item) {
        Parcel parcel = Parcel.obtain();
        try {
            item.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            parcel.readString();
            parcel.readString();
            parcel.readString();
            String filePath = parcel.readString();
            String onlinePath = parcel.readString();
            boolean online = parcel.readInt() == 1;
            return online ? new String[] {onlinePath, onlinePath} : new String[] {filePath, null};
        } finally {
            parcel.recycle();
        }
    }

    private synchronized void start() {
        if (mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        reportState(true);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private synchronized void pause() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressTick);
        reportState(false);
    }

    private synchronized void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            reportProgress();
        }
    }

    synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private synchronized long duration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    private synchronized long position() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    private synchronized void onCompleted() {
        handler.removeCallbacks(progressTick);
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onPlayCompleted(true);
                listener.onPlayStateChange(false, false);
            } catch (RemoteException e) {
                Log.w(TAG, "onPlayCompleted failed");
            }
        }
        showNotification();
    }

    private void onBuffering(int percent) {
        bufferPercent = percent;
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onBufferProgress(percent);
            } catch (RemoteException e) {
                Log.w(TAG, "onBufferProgress failed");
            }
        }
    }

    private void reportProgress() {
        long current = position();
        long total = duration();
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onPlayProgress(current, total);
            } catch (RemoteException e) {
                Log.w(TAG, "onPlayProgress failed");
            }
        }
    }

    private void reportState(boolean playing) {
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onPlayStateChange(playing, false);
            } catch (RemoteException e) {
                Log.w(TAG, "onPlayStateChange failed");
            }
        }
        showNotification();
    }

    private void reportError(int code) {
        handler.removeCallbacks(progressTick);
        for (IWiseAudioStatusListener listener : listeners) {
            try {
                listener.onPlayError(code, false);
            } catch (RemoteException e) {
                Log.w(TAG, "onPlayError failed");
            }
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Asks the caller's notification factory for the notification (no config) and shows it.
     */
    private void showNotification() {
        IInterface factory = notificationFactory;
        if (factory == null || context == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(NOTIFICATION_FACTORY);
            data.writeInt(0);
            factory.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            Object notification = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(reply.readStrongBinder()));
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification instanceof Notification && nm != null) {
                nm.notify(NOTIFICATION_ID, (Notification) notification);
            }
        } catch (RemoteException | RuntimeException e) {
            Log.w(TAG, "notification failed: " + e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private void cancelNotification() {
        NotificationManager nm = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    final class Manager extends WiseAudioManagerImpl.Stub {
        @Override
        public void addPlayerStatusListener(IWiseAudioStatusListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public void removePlayerStatusListener(IWiseAudioStatusListener listener) {
            listeners.remove(listener);
        }

        @Override
        public WiseAudioPlayerManager getPlayerManager() {
            return player;
        }

        @Override
        public WiseAudioQueueManager getQueueManager() {
            return queue;
        }

        @Override
        public WiseAudioConfigManager getConfigManager() {
            return config;
        }

        @Override
        public WiseAudioEffectManager getEffectManager() {
            // Always null here, while the Audio Kit hands out an effect manager, so every caller
            // must check for null before touching sound effects.
            return null;
        }
    }

    final class Player extends WiseAudioPlayerManager.Stub {
        @Override
        public void playList(List<? extends Parcelable> list, int startIndex, int startPosition) {
            AudioKitHost.this.playList(list, startIndex, startPosition);
        }

        @Override
        public void play() {
            start();
        }

        @Override
        public void pause() {
            AudioKitHost.this.pause();
        }

        @Override
        public void seekTo(int position) {
            AudioKitHost.this.seekTo(position);
        }

        @Override
        public boolean isPlaying() {
            return AudioKitHost.this.isPlaying();
        }

        @Override
        public long getDuration() {
            return duration();
        }

        @Override
        public long getOffsetTime() {
            return position();
        }

        @Override
        public int getBufferPercent() {
            return bufferPercent;
        }

        @Override
        public void cancelNotification() {
            AudioKitHost.this.cancelNotification();
        }
    }

    final class Queue extends WiseAudioQueueManager.Stub {
        @Override
        public List<Parcelable> getAllPlaylist() {
            synchronized (AudioKitHost.this) {
                return new ArrayList<>(items);
            }
        }

        @Override
        public Parcelable getCurrentPlayItem() {
            synchronized (AudioKitHost.this) {
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }
        }

        @Override
        public boolean isQueueEmpty() {
            synchronized (AudioKitHost.this) {
                return items.isEmpty();
            }
        }
    }

    final class Config extends WiseAudioConfigManager.Stub {
        @Override
        public void clearPlayCache() {
        }

        @Override
        public void continueToDownloadIfNeed() {
        }

        @Override
        public long getPlayCacheSize() {
            return 0;
        }

        @Override
        public long getUsedCacheSize() {
            return 0;
        }

        @Override
        public void setNotificationFactory(IInterface factory) {
            notificationFactory = factory;
        }

        /**
         * The size is ignored here, unlike in the Audio Kit, so getPlayCacheSize still returns 0
         * after this call.
         */
        @Override
        public void setPlayCacheSize(long cacheSize) {
        }

        /**
         * The flag is ignored here, while the Audio Kit applies it.
         */
        @Override
        public void setSaveQueue(boolean saveQueue) {
        }

        /**
         * The pause flag is ignored here, while the Audio Kit applies it.
         */
        @Override
        public void setSessionState(boolean pause) {
        }

        @Override
        public void stopDownload() {
        }
    }
}
