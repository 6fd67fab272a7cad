package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.onlineplay.AudioPlayInfo;
import com.huawei.hidisk.common.model.been.onlineplay.VideoPlayProgressBean;
import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.audiokit.player.callback.HwAudioConfigCallBack;
import com.huawei.hms.audiokit.player.manager.HwAudioConfigManager;
import com.huawei.hms.audiokit.player.manager.HwAudioManager;
import com.huawei.hms.audiokit.player.manager.HwAudioManagerFactory;
import com.huawei.hms.audiokit.player.manager.HwAudioPlayerConfig;
import com.huawei.hms.audiokit.player.manager.HwAudioPlayerManager;
import com.huawei.hms.audiokit.player.manager.HwAudioQueueManager;
import com.huawei.hms.audiokit.player.manager.HwAudioStatusListener;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音频播放管理类
 *
 */
public class AudioPlayManager {
    private static final String[] DEFAULT_FORMATS = new String[]{"m4a", "amr", "imy", "wav", "rtttl", "mp3", "flac"};
    private final Context context;

    private AudioNotificationFactory notificationFactory;
    private HwAudioManager audioManager;
    private HwAudioPlayerManager playerManager;
    private HwAudioConfigManager configManager;
    private HwAudioQueueManager queueManager;
    private PlayListener listener;
    private AudioActionReceiver receiver;
    private String currentKey;
    private String currentUrl;
    private String title;
    private String playingUrl;
    private Drawable cover;
    private long fileSize;
    private long offsetTime;
    private long duration;
    private int bufferPercent;
    private boolean paused;
    private boolean wasPlaying;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long seekTarget = -1;
    private final List<InitCallback> pendingCallbacks = new ArrayList<>();
    private boolean initializing;

    private final ConcurrentHashMap<String, AudioPlayInfo> progressCache = new ConcurrentHashMap<>();
    private final ArrayList<String> supportedFormats = new ArrayList<>();
    private boolean cacheInitialized = false;

    private String fromSource = null;
    private String lastFromSource = null;

    private AudioPlayManager() {
        context = AppManager.getInstance().getContext();
    }

    /**
     * 内部类实现单例模式
     *
     */
    private static class InstanceHolder {
        private static final AudioPlayManager INSTANCE = new AudioPlayManager();

        public static AudioPlayManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取实例
     *
     */
    public static AudioPlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 是否为在线地址
     *
     * @param path 路径
     * @return 以http开头时为true
     */
    public static boolean isOnlineUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("http") || path.startsWith("https");
    }

    /**
     * 播放音频
     *
     * @param key       key
     * @param url       url
     * @param title     title
     * @param cover     cover
     * @param offset    offset
     * @param fileSize  fileSize
     * @param fromSource from source
     */
    public void startPlay(String key, String url, String title, Drawable cover, long offset, long fileSize, String fromSource) {
        paused = false;
        currentKey = key;
        currentUrl = url;
        this.title = title;
        this.cover = cover;
        this.fileSize = fileSize;
        offsetTime = 0;
        duration = 0;
        bufferPercent = 0;
        seekTarget = -1;
        this.fromSource = fromSource;

        initPlayer(() -> doPlay(key, url, title, cover, offset, fileSize));
    }

    /**
     * 播放音频
     *
     * @param key      key
     * @param url      url
     * @param title    title
     * @param cover    cover
     * @param offset   offset
     * @param fileSize fileSize
     */
    private void doPlay(String key, String url, String title, Drawable cover, long offset, long fileSize) {
        playAudio(key, url, title, cover, offset, fileSize);
    }

    /**
     * 播放音频
     *
     * @param key      key
     * @param url      url
     * @param title    title
     * @param cover    cover
     * @param offset   offset
     * @param fileSize fileSize
     */
    private void playAudio(String key, String url, String title, Drawable cover, long offset, long fileSize) {
        FilesLogger.i("AudioPlayManager", "playAudio");
        if (playerManager == null) {
            FilesLogger.w("AudioPlayManager", "playItem err");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            FilesLogger.w("AudioPlayManager", "path is empty");
            return;
        }
        Bitmap bitmap = StorageFileHelper.drawableToRoundBitmap(cover, 8);

        FilesLogger.d("AudioPlayManager", "play audio old key from: "
                + lastFromSource + ",new key from: " + fromSource);

        if (fromSource != null && !fromSource.equals(lastFromSource)) {
            updateNotification();
            lastFromSource = fromSource;
        }
        mainHandler.post(() -> {
            if (notificationFactory != null) {
                notificationFactory.setAlbumArt(bitmap);
            }
        });

        // 断点续播位置(毫秒)
        int offsetTime = offset > 0 ? (int) offset : 0;
        FilesLogger.d("AudioPlayManager", "offsetTime: " + offsetTime);

        if (isOnlineUrl(url)) {
            playOnline(key, url, title, offsetTime, fileSize);
        } else {
            playLocal(url, title, offsetTime);
        }

        reportPlayEvent("audioPlay", "0", "success");
        playingUrl = url;
    }

    /**
     * 播放本地音频
     *
     * @param url        url
     * @param title      title
     * @param offsetTime offsetTime
     */
    private void playLocal(String url, String title, int offsetTime) {
        List<HwAudioPlayItem> playItems = new ArrayList<>();
        HwAudioPlayItem audioPlayItem = new HwAudioPlayItem();
        audioPlayItem.setAudioId(String.valueOf(url.hashCode()));
        audioPlayItem.setAudioTitle(title);
        audioPlayItem.setOnline(0);
        audioPlayItem.setFilePath(url);
        playItems.add(audioPlayItem);

        FilesLogger.d("AudioPlayManager", "playLocal");
        playerManager.playList(playItems, 0, offsetTime);
        if (offsetTime >= 0) {
            playerManager.seekTo(offsetTime);
        }
    }

    /**
     * 播放在线音频
     *
     * @param key        key
     * @param url        url
     * @param title      title
     * @param offsetTime offsetTime
     * @param fileSize   fileSize
     */
    private void playOnline(String key, String url, String title, int offsetTime, long fileSize) {
        List<HwAudioPlayItem> playItems = new ArrayList<>();
        HwAudioPlayItem audioPlayItem = new HwAudioPlayItem();
        audioPlayItem.setAudioId(String.valueOf(url.hashCode()));
        audioPlayItem.setAudioTitle(title);
        audioPlayItem.setOnline(1);
        audioPlayItem.setOnlinePath(url);

        if (fileSize > 0) {
            audioPlayItem.setContentLength(fileSize);
        }
        playItems.add(audioPlayItem);

        FilesLogger.d("AudioPlayManager", "playOnline");
        playerManager.playList(playItems, 0, offsetTime);

        loadDurationFromCache(key);

        if (offsetTime > 0) {
            this.offsetTime = offsetTime;
            seekTarget = offsetTime;
            if (url.equals(playingUrl)) {
                playerManager.seekTo(offsetTime);
                notifyPlayState();
            }
        } else {
            seekTarget = 0;
        }
    }

    /**
     * 同步播放状态给监听器
     */
    private void notifyPlayState() {
        if (listener != null) {
            listener.onPlayStateSync(currentUrl, isPlaying());
        }
    }

    /**
     * 更新通知
     */
    private void updateNotification() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notificationFactory = new AudioNotificationFactory(context, audioManager, fromSource);
                if (configManager != null) {
                    configManager.setNotificationFactory(notificationFactory);
                }
            }
        });
    }

    /**
     * 将毫秒转为秒
     *
     * @param ms 毫秒
     * @return 秒数
     */
    public static int msToSeconds(long ms) {
        return ms > 0 ? Math.round(ms * 1f / 1000) : 0;
    }

    /**
     * 初始化音频播放器
     *
     * @param callback callback 回调
     */
    public synchronized void initPlayer(InitCallback callback) {
        if (audioManager != null && playerManager != null) {
            if (callback != null) {
                FilesLogger.i("AudioPlayManager", "getHwAudioManager");
                callback.onSuccess();
            }
            return;
        }
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        if (initializing) {
            return;
        }
        initializing = true;

        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                HwAudioPlayerConfig audioConfig = new HwAudioPlayerConfig(context);
                HwAudioManagerFactory.createHwAudioManager(audioConfig, new HwAudioConfigCallBack() {
                    @Override
                    public void onError(int errCode) {
                        FilesLogger.e("AudioPlayManager", "init err:" + errCode);
                        takePendingCallbacks();
                        if (listener != null) {
                            listener.onError2(currentUrl, title, errCode);
                        }
                    }

                    @Override
                    public void onSuccess(HwAudioManager manager) {
                        try {
                            FilesLogger.i("AudioPlayManager", "createHwAudioManager onSuccess");
                            audioManager = manager;
                            playerManager = manager.getPlayerManager();
                            configManager = manager.getConfigManager();
                            queueManager = manager.getQueueManager();
                            manager.addPlayerStatusListener(new PlayerStatusListener());
                            updateNotification();
                            for (InitCallback pending : takePendingCallbacks()) {
                                pending.onSuccess();
                            }
                        } catch (Exception e) {
                            FilesLogger.i("AudioPlayManager", "player init fail: " + e.toString());
                            takePendingCallbacks();
                        }
                    }
                });
            }
        };

        FileDeleter.executor.execute(initTask);
    }

    private synchronized List<InitCallback> takePendingCallbacks() {
        List<InitCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        initializing = false;
        return callbacks;
    }

    /**
     * 释放音频播放器
     */
    public void release() {
        AudioPlayInfo progress = new AudioPlayInfo(currentKey, currentUrl, duration, offsetTime, bufferPercent);
        if (isPlaying()) {
            saveProgress(progress);
        }
        stopPlayback();
        if (configManager != null) {
            configManager.clearPlayCache();
        }
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("ACTION_AUDIO_STATUS_STOP");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * 暂停播放
     *
     * @param needStopDownload 是否需要停止下载
     */
    public void pause(boolean needStopDownload) {
        FilesLogger.i("AudioPlayManager", "pause");
        if (!isPlaying()) {
            return;
        }
        AudioPlayInfo progress = new AudioPlayInfo(currentKey, currentUrl, duration, offsetTime, bufferPercent);
        if (playerManager != null) {
            playerManager.pause();
            paused = true;
        }
        boolean downloadStopped = false;
        if (configManager != null && bufferPercent < 100 && needStopDownload && isOnlineUrl(currentUrl)) {
            configManager.stopDownload();
            downloadStopped = true;
        }
        if (listener != null) {
            listener.onPaused(currentUrl, progress);
            listener.onDownloadStateChanged(currentUrl, downloadStopped);
        }
    }

    /**
     * 播放
     */
    public void play() {
        FilesLogger.i("AudioPlayManager", "play");
        if (playerManager != null) {
            playerManager.play();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        FilesLogger.i("AudioPlayManager", "stop");
        reportPlayEvent("audioStop", "0", "success");
        paused = false;
        playingUrl = null;
        boolean downloadStopped = false;
        if (playerManager != null) {
            if (playerManager.isPlaying()) {
                playerManager.pause();
            }
            playerManager.seekTo(0);
            playerManager.cancelNotification();
        }
        if (configManager != null && bufferPercent < 100) {
            configManager.stopDownload();
            downloadStopped = true;
        }
        if (listener != null) {
            listener.onStopped(currentUrl, currentKey);
            listener.onDownloadStateChanged(currentUrl, downloadStopped);
        }
    }

    /**
     * 获取当前key
     *
     * @return currentKey
     */
    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * 获取当前url
     *
     * @return currentUrl
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 获取当前是否正在播放
     *
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying() && !paused;
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * 是否为支持的音频格式
     *
     * @param format 文件后缀
     * @return 是否支持
     */
    public boolean isSupportedFormat(String format) {
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        if (supportedFormats.isEmpty()) {
            supportedFormats.addAll(FileDeleter.getSupportedAudioFormats());
        }
        if (supportedFormats.isEmpty()) {
            supportedFormats.addAll(Arrays.asList(DEFAULT_FORMATS));
        }
        for (String supportedFormat : supportedFormats) {
            if (format.equalsIgnoreCase(supportedFormat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 播放列表是否为空
     *
     * @return 播放列表为空时为true
     */
    public boolean isPlaylistEmpty() {
        return queueManager != null
                && (queueManager.getAllPlaylist() == null || queueManager.getAllPlaylist().isEmpty());
    }

    /**
     * 删除播放进度
     *
     * @param fileId   fileId
     * @param playPath playPath
     */
    public void deleteProgress(String fileId, String playPath) {
        if (TextUtils.isEmpty(fileId) || !isOnlineUrl(playPath)) {
            return;
        }

        AudioPlayInfo playProgress = progressCache.remove(fileId);
        if (playProgress != null) {
            FilesLogger.d("AudioPlayManager", "deleteProgress: " + playProgress.getOffset());
        }
        DeleteProgressTask progressTask = new DeleteProgressTask(fileId);
        TaskScheduler3.getInstance().submit(progressTask, false);
    }

    /**
     * 保存播放进度
     *
     * @param info info
     */
    public void saveProgress(AudioPlayInfo info) {
        if (info == null) {
            FilesLogger.e("AudioPlayManager", "progress null");
            return;
        }
        String fileId = info.getFileId();
        if (TextUtils.isEmpty(fileId)) {
            FilesLogger.i("AudioPlayManager", "fileId is empty");
            return;
        }
        FilesLogger.d("AudioPlayManager", "updateProgress: " + info.getOffset());
        AudioPlayInfo oldInfo = progressCache.get(fileId);
        if (oldInfo != null) {
            progressCache.remove(fileId);
        }
        progressCache.put(fileId, info);
        SaveProgressTask progressTask = new SaveProgressTask(fileId, info, oldInfo);

        TaskScheduler3.getInstance().submit(progressTask, false);
    }

    /**
     * 获取缓存播放进度
     *
     * @param fileId 文件id
     * @return 播放进度
     */
    public AudioPlayInfo getProgress(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        AudioPlayInfo AudioPlayInfo = progressCache.get(fileId);
        if (AudioPlayInfo != null) {
            FilesLogger.d("AudioPlayManager", "getProgress: " + AudioPlayInfo.getOffset());
        }
        return AudioPlayInfo;
    }

    /**
     * 注册接收器
     */
    public void registerReceiver() {
        if (context == null) {
            return;
        }
        receiver = new AudioActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.hidisk.ACTION_AUDIO_PLAY");
        filter.addAction("com.huawei.hidisk.ACTION_AUDIO_PAUSE");
        filter.addAction("com.huawei.hidisk.ACTION_AUDIO_STOP");
        context.registerReceiver(receiver, filter, "com.huawei.hidisk.permission.AUDIO_PLAY", null);
    }

    /**
     * 上报播放事件
     *
     * @param playerEventName name
     * @param errorCode errorCode
     * @param result result
     */
    private void reportPlayEvent(String playerEventName, String errorCode, String result) {
        ReportEvent playEvent = new ReportEvent();
        String noFixedEventId = "09014";
        playEvent.setEventId(EventCodeMapper.getEventId(noFixedEventId));
        playEvent.setEventCode(noFixedEventId);
        playEvent.setAppPackage("com.huawei.hidisk\u0001_syncdisk");
        playEvent.setUserId(AccountManager3.getInstance().getUserId());
        playEvent.setEventName(playerEventName);
        playEvent.setErrorCode(errorCode);
        playEvent.setResult(result);
        AnalyticsReporter.report(playEvent);
    }

    /**
     * 跳转到指定位置
     *
     * @param millis millis
     */
    public void seekTo2(long millis) {
        FilesLogger.d("AudioPlayManager", "seekTo: " + millis);
        if (playerManager == null
                || millis < 0) {
            return;
        }
        offsetTime = millis;
        seekTarget = millis;
        Task task = new Task() {
            @Override
            public void call() {
                playerManager.seekTo((int) millis);
            }
        };
        TaskScheduler3.getInstance().execute(task);
    }

    /**
     * 从缓存加载时长
     *
     * @param fileId fileId
     */
    private void loadDurationFromCache(String fileId) {
        AudioPlayInfo onlineMediaInfo = this.getProgress(fileId);
        if (onlineMediaInfo == null) {
            return;
        }
        if (duration == 0) {
            duration = onlineMediaInfo.getDuration();
        }
    }

    /**
     * 停止并删除播放进度
     */
    public void stopAndDeleteProgress() {
        stopPlayback();
        deleteProgress(currentKey, currentUrl);
    }

    /**
     * 初始化进度缓存
     */
    public void initProgressCache() {
        if (cacheInitialized) {
            FilesLogger.d("AudioPlayManager", "hasInitCacheMap");
            return;
        }
        cacheInitialized = true;
        FilesLogger.d("AudioPlayManager", "initPlayProgressCache");
        Task cloudTask = new Task() {
            @Override
            public void call() throws CloudException {
                VideoPlayProgressOperator operator = new VideoPlayProgressOperator();
                ArrayList<VideoPlayProgressBean> progressBeans = operator.queryAll();
                if (progressBeans == null || progressBeans.isEmpty()) {
                    return;
                }
                CopyOnWriteArrayList list = new CopyOnWriteArrayList(progressBeans);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    VideoPlayProgressBean progressBean = (VideoPlayProgressBean) iterator.next();
                    if (progressBean == null) {
                        continue;
                    }
                    AudioPlayInfo AudioPlayInfo = new AudioPlayInfo();
                    AudioPlayInfo.setFileId(progressBean.getMFileId());
                    AudioPlayInfo.setOffset(NumberParser.parseLong(progressBean.getPlayProgress()));
                    progressCache.put(progressBean.getMFileId(), AudioPlayInfo);
                }
            }
        };
        TaskScheduler3.getInstance().execute(cloudTask);
    }

    /**
     * 文件删除时调用
     *
     * @param bean bean
     */
    public void onFileDeleted(CommonFileBean bean) {
        if (bean == null) {
            return;
        }
        int category = MimeTypeUtils.getFileTypeInfo(bean.getFile(), false).getFileSortType();
        boolean isAudio = bean.getFileCategory() == 1 || category == 5;
        if (!isAudio) {
            return;
        }

        String playPath = bean.getPlayPath();
        if (!TextUtils.isEmpty(playPath) && playPath.equals(currentUrl)) {
            stopAndDeleteProgress();
        }
    }

    /**
     * 文件删除时调用
     *
     * @param list list
     */
    public void onFilesDeleted(ArrayList<FileInfo2> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (FileInfo2 info : list) {
            onFileDeleted(info);
        }
    }

    /**
     * 获取当前duration
     *
     * @return duration
     */
    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getDuration();
    }

    /**
     * 获取当前offsetTime
     *
     * @return offsetTime
     */
    public long getOffsetTime() {
        return playerManager == null ? 0 : playerManager.getOffsetTime();
    }

    /**
     * 获取当前bufferPercent
     *
     * @return bufferPercent
     */
    public int getBufferPercent() {
        return playerManager == null ? 0 : playerManager.getBufferPercent();
    }

    /**
     * 播放器状态监听器
     */
    private class PlayerStatusListener implements HwAudioStatusListener {
        @Override
        public void onPlayStateChange(boolean playing, boolean unused) {
            if (wasPlaying == playing) {
                return;
            }
            FilesLogger.i("AudioPlayManager", "onPlayStateChange isPlaying = " + playing);
            if (listener != null) {
                listener.onPlayingChanged(currentUrl, currentKey, playing);
                wasPlaying = playing;
            }
            if (playing) {
                paused = false;
                bufferPercent = getBufferPercent();
                if (listener != null) {
                    listener.onBufferProgress2(currentUrl, currentKey, bufferPercent);
                }
            }
        }

        @Override
        public void onSongChange(HwAudioPlayItem item) {
            if (item != null) {
                String musicPath = item.isOnline() == 1 ? item.getOnlinePath() : item.getFilePath();
                FilesLogger.d("AudioPlayManager", "onSongChange getPath = " + musicPath);
            }
        }

        @Override
        public void onPlayCompleted(boolean playCompleted) {
            FilesLogger.i("AudioPlayManager", "onPlayCompleted isStopped = " + playCompleted);
            if (playCompleted) {
                offsetTime = 0;
            }
        }

        @Override
        public void onQueueChanged(List<HwAudioPlayItem> unused) {
            FilesLogger.d("AudioPlayManager", "onQueueChanged");
        }

        @Override
        public void onPlayProgress(long currentPosition, long totalDuration) {
            if (currentPosition == -1 && totalDuration == -1) {
                return;
            }
            duration = totalDuration;
            if (listener != null) {
                if (seekTarget == 0) {
                    seekTarget = -1;
                    notifyPlayState();
                } else if (seekTarget > 0) {
                    if (currentPosition > seekTarget) {
                        seekTarget = -1;
                        notifyPlayState();
                    }
                }
                if (!paused) {
                    FilesLogger.d("AudioPlayManager", "onPlayProgress: " + msToSeconds(currentPosition));
                    if (seekTarget > 0 && currentPosition == 0) {
                        listener.onProgress(currentUrl, currentKey, seekTarget, totalDuration);
                    } else {
                        offsetTime = currentPosition;
                        listener.onProgress(currentUrl, currentKey, currentPosition, totalDuration);
                    }
                }
            }
        }

        @Override
        public void onBufferProgress(int percent) {
            bufferPercent = percent;
            if (listener != null && percent > 0) {
                FilesLogger.d("AudioPlayManager", "onBufferPercent: " + percent);
                if (seekTarget > 0) {
                    if (percent == 100 || percent * duration / 100 >= seekTarget) {
                        seekTarget = -1;
                        notifyPlayState();
                    }
                }
                listener.onBufferProgress2(currentUrl, currentKey, percent);
            }
        }

        @Override
        public void onPlayError(int errorCode, boolean unused) {
            FilesLogger.e("AudioPlayManager", "onPlayError error code = " + errorCode);
            reportPlayEvent("audioPlayError", String.valueOf(errorCode), "error");
            stopAndDeleteProgress();
            if (listener != null) {
                listener.onError2(currentUrl, title, errorCode);
            }
        }
    }

    /**
     * 播放监听器
     */
    public interface PlayListener {
        /**
         * 当播放状态改变时
         *
         * @param url     路径
         * @param key     key
         * @param playing 播放状态
         */
        void onPlayingChanged(String url, String key, boolean playing);

        /**
         * 下载状态改变时
         *
         * @param url    路径
         * @param paused 下载状态
         */
        void onDownloadStateChanged(String url, boolean paused);

        /**
         * 播放进度
         *
         * @param url      路径
         * @param key      key
         * @param position 播放进度
         * @param duration 播放时长
         */
        void onProgress(String url, String key, long position, long duration);

        /**
         * 播放停止
         *
         * @param url 路径
         * @param key key
         */
        void onStopped(String url, String key);

        /**
         * 播放暂停
         *
         * @param url 路径
         * @param progress 播放进度
         */
        void onPaused(String url, AudioPlayInfo progress);

        /**
         * 播放出错
         *
         * @param url 路径
         * @param title 标题
         * @param errorCode 错误码
         */
        void onError2(String url, String title, int errorCode);

        /**
         * 同步播放状态
         *
         * @param url 路径
         * @param isPlaying 是否正在播放
         */
        void onPlayStateSync(String url, boolean isPlaying);

        /**
         * 缓冲进度
         *
         * @param url 路径
         * @param key key
         * @param bufferPercent 缓冲进度
         */
        void onBufferProgress2(String url, String key, int bufferPercent);
    }

    /**
     * 播放器初始化完成回调
     */
    public interface InitCallback {
        /**
         * 初始化成功
         */
        void onSuccess();
    }

    /**
     * 删除缓存播放进度任务
     */
    private static class DeleteProgressTask extends Task {
        private String fileId;

        public DeleteProgressTask(String fileId) {
            this.fileId = fileId;
        }

        @Override
        public void call() throws CloudException {
            VideoPlayProgressOperator operator = new VideoPlayProgressOperator();
            operator.deleteByFileId(fileId);
        }
    }

    /**
     * 保存播放进度任务
     */
    private static class SaveProgressTask extends Task {
        private String fileId;
        private AudioPlayInfo progress;
        private AudioPlayInfo oldInfo;

        public SaveProgressTask(String fileId, AudioPlayInfo progress, AudioPlayInfo oldInfo) {
            this.fileId = fileId;
            this.progress = progress;
            this.oldInfo = oldInfo;
        }

        @Override
        public void call() throws CloudException {
            VideoPlayProgressOperator operator = new VideoPlayProgressOperator();
            VideoPlayProgressBean progressBean = new VideoPlayProgressBean();
            progressBean.setMFileId(fileId);
            progressBean.setPlayProgress(String.valueOf(progress.getOffset()));
            progressBean.setCurrentTime(String.valueOf(System.currentTimeMillis()));
            if (oldInfo == null) {
                operator.insert(progressBean);
            } else {
                operator.update(progressBean);
            }
        }
    }

    /**
     * 音频控制广播接收器
     */
    private class AudioActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (action == null) {
                return;
            }
            if ("com.huawei.hidisk.ACTION_AUDIO_PLAY".equals(action)) {
                startPlay(currentKey, currentUrl, title, cover, offsetTime, fileSize, fromSource);
            } else if ("com.huawei.hidisk.ACTION_AUDIO_PAUSE".equals(action)) {
                pause(false);
            } else if ("com.huawei.hidisk.ACTION_AUDIO_STOP".equals(action)) {
                stopAndDeleteProgress();
            }
        }
    }
}
