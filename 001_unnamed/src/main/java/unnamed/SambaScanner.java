/*
 * Finds SMB hosts on the local IPv4 networks and also logs in to them and lists their shares. A
 * scan runs getServers, then getServersByIp, which first queues type 3 probes for remembered
 * addresses through getServersByIpHistory. It then sweeps every host number of each local /24
 * prefix through loop_ip_jcifs and addScanTask, and submitTasks hands the sorted tasks to
 * FileDeleter. Each ScanTask.run probes port 445, then 139 if needed, and names the host through
 * createSambaFile. Under scanLock, onDetectResult and finishTask then update servers, broadcast,
 * post Handler messages and, after the last task, clear isScanning and send message 19. Login and
 * share listing try SMB2 through jcifs SmbFile, fall back to the jcifs smb1 API on specific NT
 * status codes, and record the version that worked on the FileInfo3.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.NetbiosAddress;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb1.Config;
import jcifs.smb1.UniAddress;
import jcifs.smb1.smb1.NtlmPasswordAuthentication;
import jcifs.smb1.smb1.SmbSession;

/**
 * SambaScanner.java - 扫描局域网内的 SMB 设备
 *
 * 功能概述：
 * 1. 扫描局域网内可用的 SMB 设备（历史 IP、局域网 IP 网段、按主机名检测）
 * 2. 检测设备的连通性（端口 445/139）
 * 3. 获取 SMB 设备的共享目录列表（FileInfo3 树形结构）
 * 4. 登录到 SMB 设备（SMB2 优先，回退 SMB1）
 * 5. 管理 SMB 设备列表的添加/移除/更新
 */
public final class SambaScanner {

    // ─── 日志前缀 ─────────────────────────────────────────────────────────────
    private static final String TAG = "ScanImpl";

    // ─── 单例实例 ──────────────────────────────────────────────────────────────
    public static SambaScanner instance;

    // ─── 并发控制锁 ────────────────────────────────────────────────────────────
    /** 扫描状态锁，同时用于串行处理扫描结果 */
    public static final Object scanLock = new Object();

    /** scanTasks 队列锁 */
    public static final Object primaryTaskLock = new Object();

    /** hostDetectTasks 队列锁 */
    public static final Object hostDetectLock = new Object();

    /** addDeviceTasks 队列锁 */
    public static final Object addDeviceLock = new Object();

    // ─── 内部状态 ──────────────────────────────────────────────────────────────
    /** 局域网 IP 历史列表 */
    public static final ArrayList<String> ipHistory = new ArrayList<>();

    // ─── 扫描标志位 ────────────────────────────────────────────────────────────
    /** 是否正在扫描局域网 */
    public static volatile boolean isScanning = false;

    /** 按主机名检测是否已找到目标设备（找到后跳过后续检测） */
    public static volatile boolean hostDetectRunning = false;

    // ─── 网络过滤 ───────────────────────────────────────────────────────────────
    /** 应排除的虚拟网卡名称列表 */
    public static final ArrayList<String> ignoredNetworkNames = new ArrayList<String>() {
        {
            // The entries are matched as substrings by isIgnoredNetwork, so an interface whose
            // display name merely contains one of them, such as "p2p-wlan0-0" or "usb0", is
            // skipped when local addresses are collected.
            add("p2p");
            add("nan");
            add("usb");
        }
    };

    /** 主扫描任务队列（端口探测等） */
    public final ArrayList<ScanTask> scanTasks = new ArrayList<>();

    /** IP 地址到 ScanTask 的映射表 */
    public final HashMap<String, ScanTask> ipTasks = new HashMap<>();

    /** 按主机名检测的任务队列 */
    public final ArrayList<ScanTask> hostDetectTasks = new ArrayList<>();

    /** 历史 IP 探测任务队列 */
    public final ArrayList<ScanTask> addDeviceTasks = new ArrayList<>();

    /** 当前扫描到的服务器列表 */
    public final ArrayList<FileInfo3> servers = new ArrayList<>();

    // ─── 超时 Handler ──────────────────────────────────────────────────────────
    /** 8 秒超时 Handler，超时后取消所有扫描任务 */
    public final ScanHandler timeoutHandler = new ScanHandler(this);

    /**
     * The smb1 Config class holds static, process-wide settings, so these values apply to every
     * later smb1 call in the process, not just to this instance.
     */
    public SambaScanner() {
        try {
            Config.setProperty("jcifs.smb1.encoding", "UTF-8");
            // The response timeout is given in milliseconds, so 20000 lets an smb1 request wait up
            // to 20 seconds.
            Config.setProperty("jcifs.smb1.smb.client.responseTimeout", "20000");
        } catch (Exception e) {
            // A failure here is only logged, so the instance is still built and the smb1 library
            // keeps its defaults.
            FilesLogger.logError(TAG, "ScanImpl InvocationTargetException: " + e.getMessage());
        }
    }

    // ─── 静态辅助方法 ──────────────────────────────────────────────────────────

    /**
     * 判断是否为需要排除的网卡名称
     * 名称为空，或包含 "p2p", "nan", "usb" 子串时被排除
     */
    public static boolean isIgnoredNetwork(String netName) {
        FilesLogger.logInfo(TAG, "isValidNet:name = " + netName);
        // A null or empty display name counts as ignored, so getLanIpList skips an interface that
        // reports no name.
        if (TextUtils.isEmpty(netName)) {
            return true;
        }
        // The match is a case-sensitive contains check: "wlan0" passes every entry and is kept,
        // while "p2p-wlan0-0" contains "p2p" and is dropped.
        for (String ignored : ignoredNetworkNames) {
            if (netName.contains(ignored)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上报登录错误（构建设备信息字符串后上报）
     */
    public static void reportLoginError(String errorCode, FileInfo3 fileInfo,
            int smbVersion, String des) {
        // For a device with display name "Nas" and no real name at version 2, the text becomes
        // "DisplayName : Nas;smbVersion : 2;" followed by des. A null fileInfo leaves des alone.
        StringBuilder sb = new StringBuilder();
        if (fileInfo != null) {
            String displayName = fileInfo.getDisplayName();
            String realName = fileInfo.getRealName();
            if (!TextUtils.isEmpty(displayName)) {
                sb.append("DisplayName : ").append(displayName).append(";");
            }
            if (!TextUtils.isEmpty(realName)) {
                sb.append("RealName : ").append(realName).append(";");
            }
            sb.append("smbVersion : ").append(smbVersion).append(";");
        }
        sb.append(des);
        // The errorCode travels as a separate argument, and the built text carries only device
        // details and the error description.
        AnalyticsReportUtil.reportSensitiveOper(sb.toString(), errorCode);
    }

    /**
     * 发送设备变更广播，通知扫描结果已更新
     */
    public static void sendDeviceChangeBroadcast() {
        FilesLogger.logInfo(TAG, "SambaScan : sendScanDeviceBroadcast");
        // The broadcast goes through the app-local broadcast helper under the application context,
        // so only receivers registered with that helper for this action see it.
        Intent intent = new Intent(
                "com.huawei.filemanager.samba.scan.DEVICE_CHANGE");
        LocalBroadcastHelper.getInstance(AppManager.getInstance().getContext())
                .sendBroadcast(intent);
    }

    /**
     * 发送扫描状态变更广播
     */
    public static void sendScanStatusBroadcast() {
        FilesLogger.logInfo(TAG, "SambaScan : sendScanStatusBroadcast");
        Intent intent = new Intent(
                "com.huawei.filemanager.samba.scan.STATUS_CHANGE");
        LocalBroadcastHelper.getInstance(AppManager.getInstance().getContext())
                .sendBroadcast(intent);
    }

    /**
     * 设置扫描状态，扫描开始时为 true，扫描结束后为 false
     * 并发送状态变更广播
     */
    public static void setScanning(boolean scanning) {
        // Every call broadcasts, even when the value does not change. Most callers wrap it in
        // scanLock, but ScanHandler calls it without the lock.
        isScanning = scanning;
        sendScanStatusBroadcast();
    }

    /**
     * 获取 SambaScanner 单例实例
     * 线程安全：synchronized
     */
    public static synchronized SambaScanner getInstance() {
        // The check and the creation both run inside the synchronized method, so the constructor
        // and its smb1 Config settings run at most once through this path.
        if (instance == null) {
            instance = new SambaScanner();
        }
        return instance;
    }

    /**
     * 获取本机所有局域网 IPv4 地址列表
     * 遍历所有网络接口，返回排除 loopback 和 link-local 后的 IPv4 地址
     */
    public static ArrayList<String> getLanIpList() {
        ArrayList<String> ipList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface
                    .getNetworkInterfaces();
            // When the platform reports no interfaces, an empty list comes back. Callers treat an
            // empty list as "nothing to scan" and send message 19.
            if (ifaces == null) {
                FilesLogger.logError(TAG, "getLanIpList null");
                return ipList;
            }
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                // 跳过虚拟网卡（p2p/nan/usb）
                if (isIgnoredNetwork(iface.getDisplayName())) {
                    continue;
                }
                Enumeration<InetAddress> addrs = iface.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // 跳过 loopback 和 link-local 地址
                    if (addr.isLoopbackAddress() || addr.isLinkLocalAddress()) {
                        continue;
                    }
                    // 只收集 IPv4 地址（Inet4Address）
                    if (addr instanceof Inet4Address) {
                        ipList.add(addr.getHostAddress());
                    }
                    FilesLogger.logInfo(TAG,
                            "HostAddress = "
                                    + SambaStorage.anonymize(addr.getHostAddress())
                                    + " ; " + iface.getDisplayName());
                }
            }
        } catch (SocketException e) {
            // A failure partway through the enumeration still returns the addresses gathered
            // before it, so callers may scan only part of the local networks.
            FilesLogger.logError(TAG,
                    "getLanIpList SocketException " + e.getMessage());
        } catch (Exception e) {
            FilesLogger.logError(TAG,
                    "getLanIpList other Exception " + e.getMessage());
        }
        FilesLogger.logInfo(TAG, "getLanIpList : size: " + ipList.size());
        return ipList;
    }

    /**
     * 构造 SMB URL 字符串
     * 格式：smb://{host} 或 smb://{host}/{share}
     */
    public final String buildSmbUrl(String host, String share) {
        String url = "smb://" + host;
        if (!TextUtils.isEmpty(share)) {
            url += "/" + share;
        }
        return url;
    }

    /**
     * 处理网络检查异常
     * 被中断或特定 NT 状态码时返回 true；其余状态码交给 SambaException 处理后返回 false
     */
    public final boolean handleNetworkError(Exception e, boolean isSubPath)
            throws SambaException {
        // checkNetwork and checkSmb1Exist call this when a check fails. A true result means the
        // failure is not treated as a lost connection.
        Throwable cause = e.getCause();
        if (cause != null) {
            String causeStr = cause.toString();
            // Interruption is detected only from the cause's text, so an interrupted check counts
            // as true and never reaches the NT status handling below.
            if (causeStr.contains("InterruptedException")
                    || causeStr.contains("interrupted")) {
                FilesLogger.logError(TAG,
                        "checkNetwork-InterruptedException");
                return true;
            }
        }
        try {
            // 尝试提取 NT 状态码
            int ntStatus = SambaException.getNtStatus(e);
            // 0xC00000D0 / 0xC000009A
            if (ntStatus == -1073741616 || ntStatus == -1073741670) {
                return true;
            }
            // 非子路径时，0xC0000001 也视为正常
            if (!isSubPath && ntStatus == -1073741823) {
                return true;
            }
            // 其他 NT 状态码：交给 SambaException 处理
            SambaException.handleSmbException(e);
            return false;
        } catch (SambaException ne) {
            // The log describes the original exception e, not the rethrown SambaException, and the
            // SambaException then reaches the caller unchanged.
            FilesLogger.logError(TAG, "checkNetwork-SambaException:"
                    + SambaException.describe(e));
            throw ne;
        }
    }

    /**
     * 检查是否存在未完成的扫描任务
     * 过滤已完成的任务，剩余任务数量 > 0 表示有任务未完成
     */
    public boolean hasUnfinishedTasks() {
        // Besides answering the question, this prunes every finished task from scanTasks under
        // primaryTaskLock, so the queue shrinks as a side effect. Both finishTask and the timeout
        // handler depend on that pruning.
        synchronized (primaryTaskLock) {
            ArrayList<ScanTask> done = new ArrayList<>();
            for (ScanTask task : scanTasks) {
                if (task.isFinished()) {
                    done.add(task);
                }
            }
            scanTasks.removeAll(done);
            return scanTasks.size() > 0;
        }
    }

    /**
     * 获取设备列表（含可选强制刷新标志）
     * 正在扫描且仍有任务，或已有缓存且非强制刷新时，直接回调缓存结果；
     * 否则标记扫描开始并按 IP 扫描局域网
     */
    public void getServers(Handler handler, boolean forceRefresh)
            throws SambaException {
        FilesLogger.logInfo(TAG, "getServers-Start");

        // 首先检查是否已在扫描中，若是且还有任务则直接返回缓存
        if (isScanning) {
            FilesLogger.logInfo(TAG, "getServers-isScanning , taskSize = "
                    + scanTasks.size());
            if (!scanTasks.isEmpty()) {
                sendCacheResult(handler, isScanning);
                return;
            }
        } else {
            // 不在扫描中，检查是否有缓存结果可直接使用
            if (!SambaFileManager.getInstance().getServers().isEmpty()
                    && !forceRefresh && handler != null) {
                FilesLogger.logInfo(TAG, "getServers-cacheList");
                sendCacheResult(handler, isScanning);
                return;
            }
        }

        // 启动新一轮扫描
        synchronized (scanLock) {
            setScanning(true);
            sendCacheResult(handler, isScanning);
        }

        // 开始按 IP 扫描局域网 SMB 设备
        FilesLogger.logInfo(TAG, "getServers-getServersByIp");
        // This runs on the calling thread: interface enumeration and task creation happen here,
        // while the probes themselves run on FileDeleter's executors.
        getServersByIp(handler);
        FilesLogger.logInfo(TAG, "getServers-End");
    }

    /**
     * 有缓存设备时通过 what=20 通知 UI 显示缓存数据
     */
    public void sendCacheResult(Handler handler, boolean scanning) {
        // Nothing is sent when the manager's cache is empty or the handler is null. arg1 is 1
        // while scanning and 0 otherwise.
        if (!SambaFileManager.getInstance().getServers().isEmpty()
                && handler != null) {
            Message msg = Message.obtain();
            msg.what = 20;
            msg.arg1 = scanning ? 1 : 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * 清空历史 IP 探测任务队列
     * 取消所有排队等待的任务
     */
    public void cancelAddDeviceTasks() {
        // cancel only sets each task's flag, and clear drops the references. A task that is
        // already submitted still runs, sees cancelled and skips its probe, but finishTask still
        // runs for it.
        synchronized (SambaScanner.addDeviceLock) {
            Iterator<ScanTask> it = addDeviceTasks.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            addDeviceTasks.clear();
        }
    }

    /**
     * 清空按主机名检测的任务队列
     * 取消所有排队等待的任务
     */
    public void cancelHostDetectTasks() {
        // Same pattern as the other cancel methods, applied to the type 2 queue under
        // hostDetectLock.
        synchronized (SambaScanner.hostDetectLock) {
            Iterator<ScanTask> it = hostDetectTasks.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            hostDetectTasks.clear();
        }
    }

    /**
     * 清空主扫描任务队列
     * 取消所有排队等待的任务
     */
    public void cancelScanTasks() {
        // Used both before a new sweep and by the timeout handler. Clearing scanTasks makes
        // hasUnfinishedTasks report false until new tasks are merged in.
        synchronized (SambaScanner.primaryTaskLock) {
            Iterator<ScanTask> it = scanTasks.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            scanTasks.clear();
        }
    }

    /**
     * 移除历史 IP 探测任务
     */
    public void removeAddDeviceTask(ScanTask task) {
        synchronized (SambaScanner.addDeviceLock) {
            // ArrayList.remove on an object that is absent does nothing, so the repeated
            // removeFromQueue calls from ScanTask.run are harmless here.
            addDeviceTasks.remove(task);
        }
    }

    /**
     * 移除按主机名检测的任务
     */
    public void removeHostDetectTask(ScanTask task) {
        synchronized (SambaScanner.hostDetectLock) {
            hostDetectTasks.remove(task);
        }
    }

    /**
     * 移除主扫描任务并重置超时
     */
    public void removeScanTask(ScanTask task) {
        synchronized (SambaScanner.primaryTaskLock) {
            // Every removal, including the repeated removals from the same task, pushes the
            // 8-second timeout forward. The timeout therefore fires only after 8 seconds pass with
            // no task leaving this queue.
            scanTasks.remove(task);
            resetTimeout();
        }
    }

    /**
     * 在本机所在网段中按主机名查找指定设备
     */
    public void getDeviceByHost(Handler handler, FileInfo3 fileInfo) {
        FilesLogger.logInfo(TAG, "start getDeviceByHost");
        // The local addresses are read before the null check, so a null fileInfo still costs one
        // interface enumeration before returning.
        ArrayList<String> lanIpList = getLanIpList();

        if (fileInfo == null) {
            FilesLogger.logInfo(TAG, "sambaFile is null");
            return;
        }

        // 检查设备 IP 是否为本机 IP
        boolean isOwnIp = false;
        String deviceIp = fileInfo.getIp();
        for (int i = 0; i < lanIpList.size(); i++) {
            // This compares the device's stored address with this phone's own addresses, and the
            // result decides whether the messages below are posted before the sweep starts.
            if (TextUtils.equals(deviceIp, lanIpList.get(i))) {
                isOwnIp = true;
                break;
            }
        }
        FilesLogger.logInfo(TAG, "checkIp = " + isOwnIp);

        if (!isOwnIp) {
            // Message 64 is removed before 65 is sent, and 94 follows with arg1 = 1. finishTask
            // and onDetectResult post the same 64/65 sequence.
            handler.removeMessages(64);
            handler.sendEmptyMessage(65);
            Message msg = Message.obtain();
            msg.what = 94;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        // 取消正在进行的按主机名检测任务
        cancelHostDetectTasks();

        // 创建 AtomicInteger 计数器，初始值为 253
        AtomicInteger remainingCount = new AtomicInteger(253);
        FilesLogger.logInfo(TAG, "getDeviceByHost : loopIp");

        // 遍历本机所在网段的 IP
        loop_ip_jcifs(handler, lanIpList, remainingCount, true, fileInfo);
    }

    /**
     * 按 IP 获取服务器列表（核心扫描方法）
     * 扫描流程：
     * 1. 检查 handler 与 WiFi 连接状态
     * 2. 先探测历史 IP，再对本机所在网段逐个 IP 做端口探测
     * 3. 无法扫描时通过 what=19 通知扫描结束
     */
    public final void getServersByIp(Handler handler) {
        // A null handler ends the scan at once, because every later step reports through the
        // handler.
        if (handler == null) {
            FilesLogger.logInfo(TAG, "getServersByIp-handler is null");
            synchronized (scanLock) {
                setScanning(false);
            }
            return;
        }

        // Without Wi-Fi the scanning flag is cleared first, so the broadcast for the cleared flag
        // goes out before message 19.
        if (!CommonUtil.isWifiConnected(null)) {
            FilesLogger.logInfo(TAG, "getServersByIp-wifi is not connected");
            synchronized (scanLock) {
                setScanning(false);
            }
            Message msg = Message.obtain();
            msg.what = 19;
            handler.sendMessage(msg);
            return;
        }

        FilesLogger.logInfo(TAG, "getServersByIp-get lanIp");
        ArrayList<String> lanIpList = getLanIpList();
        // An empty list means no usable IPv4 address was found after filtering, so there is no
        // prefix to sweep.
        if (lanIpList.isEmpty()) {
            FilesLogger.logInfo(TAG, "getServersByIp-lanIp is null");
            Message msg = Message.obtain();
            msg.what = 19;
            handler.sendMessage(msg);
            synchronized (scanLock) {
                setScanning(false);
            }
            return;
        }

        synchronized (scanLock) {
            // Clearing servers under scanLock resets addNewServer's duplicate check for this
            // round. Results from tasks still running add to the new, empty list.
            servers.clear();
        }

        // One counter is shared by every sweep task of this round. See getDeviceByHost for why it
        // starts at 253.
        AtomicInteger remainingCount = new AtomicInteger(253);
        // 优先扫描历史记录中的 SMB 设备（加速首次列表显示）
        getServersByIpHistory(handler);

        // Earlier sweep tasks are cancelled, and the IP-to-task map is emptied so that duplicate
        // checking starts fresh for this round.
        cancelScanTasks();
        ipTasks.clear();

        // 按网段扫描
        boolean hasServer = loop_ip_jcifs(handler, lanIpList, remainingCount,
                false, null);
        FilesLogger.logInfo(TAG, "getServersByIp-processed:" + hasServer);
        // false comes back only when no local entry contained a dot, and then nothing was queued.
        // The UI gets message 19 and the flag is cleared, because no task will reach finishTask.
        if (!hasServer) {
            Message msg = Message.obtain();
            msg.what = 19;
            handler.sendMessage(msg);
            synchronized (scanLock) {
                setScanning(false);
            }
        }
    }

    /**
     * 优先扫描 IP 历史记录中的 SMB 设备（加速首次列表显示）
     */
    public final void getServersByIpHistory(Handler handler) {
        // The history is loaded from the login cache only while the in-memory list is empty, so
        // later rounds reuse the list that addNewServer has grown.
        if (ipHistory.isEmpty()) {
            // IP 历史为空，从缓存加载历史记录
            ipHistory.addAll(SambaLoginCache.getSambaHistory());
        }

        // Earlier history probes are cancelled so that repeated scans do not stack probes for the
        // same addresses.
        cancelAddDeviceTasks();

        // 遍历历史 IP 列表，为每个 IP 创建类型 3 的任务
        for (String ip : new ArrayList<>(ipHistory)) {
            // The three-argument constructor sets no counters, so history probes never trigger
            // message 19 or 21. Only their found results are broadcast.
            ScanTask task = new ScanTask(handler, 3, ip);
            addAddDeviceTask(task);
            FileDeleter.submitHistoryTask(task);
        }
        FilesLogger.logInfo(TAG, "getServersByIp-lanIp ipHistory.size: "
                + ipHistory.size());
    }

    /**
     * 按 IP 段循环生成扫描任务
     * 从本机 IP 末段向上、向下扩散，并从 1 开始扫描低半段，直到网段内无可扫描 IP
     */
    public final boolean loop_ip_jcifs(Handler handler, ArrayList<String> lanIpList,
            AtomicInteger remainingCount, boolean hostDetect, FileInfo3 fileInfo) {
        // processed becomes true as soon as one local address has been swept. In host-detect mode,
        // true also comes back early once a matching device has set the detection flag.
        boolean processed = false;
        int taskIndex = 0;
        int i = 0;
        while (i < lanIpList.size()) {
            // 按主机名检测时若已找到目标设备则直接返回 true
            if (hostDetect && isHostDetectRunning()) {
                return true;
            }
            String ipItem = lanIpList.get(i);
            if (!TextUtils.isEmpty(ipItem) && ipItem.contains(".")) {
                // 提取 IP 前缀（含末尾的点）
                int lastDotIndex = ipItem.lastIndexOf(".");
                String ipPrefix = ipItem.substring(0, lastDotIndex + 1);
                // 提取 IP 末尾数字部分
                int lastIpNum = NumberParser
                        .parseInt(ipItem.substring(ipPrefix.length()));
                // Continuing the example, halfIp is 50. Step 1 adds .101, .99 and .1, and step 2
                // adds .102, .98 and .2. The downward run stops at .51, the low run ends at .50 in
                // step 50, and the upward run ends at .254 in step 154. Step 155 adds nothing,
                // which gives 253 addresses.
                int halfIp = lastIpNum / 2;
                int step = 1;
                while (true) {
                    boolean taskAdded = false;
                    // 正方向：lastIpNum + step < 255
                    if (lastIpNum + step < 255) {
                        String ip = ipPrefix + (lastIpNum + step);
                        addScanTask(hostDetect, ip, handler, fileInfo,
                                remainingCount, taskIndex++);
                        taskAdded = true;
                    }
                    // 负方向：lastIpNum - step > halfIp
                    if (lastIpNum - step > halfIp) {
                        String ip = ipPrefix + (lastIpNum - step);
                        addScanTask(hostDetect, ip, handler, fileInfo,
                                remainingCount, taskIndex++);
                        taskAdded = true;
                    }
                    // 低半段：从 1 开始向上
                    if (step <= halfIp) {
                        String ip = ipPrefix + step;
                        addScanTask(hostDetect, ip, handler, fileInfo,
                                remainingCount, taskIndex++);
                        taskAdded = true;
                    }
                    // Reaching this point means all three runs are exhausted for this address, so
                    // the step loop ends and the next local address is handled.
                    if (!taskAdded) {
                        // 没有任何 IP 在范围内，结束当前网段
                        if (i == lanIpList.size() - 1 && hostDetect) {
                            synchronized (scanLock) {
                                setHostDetectRunning(false);
                            }
                        }
                        processed = true;
                        break;
                    }
                    step++;
                }
            }
            i++;
        }
        // Submission happens once, after every local address has been expanded, so the tasks of
        // all prefixes are sorted together.
        submitTasks(hostDetect);
        return processed;
    }

    /**
     * 添加 SMB 设备探测任务到队列
     * - hostDetect=true: 创建类型 2 任务，加入 hostDetectTasks
     * - hostDetect=false: 创建类型 0 任务，加入 ipTasks（按 IP 去重）
     */
    public final void addScanTask(boolean hostDetect, String ip, Handler handler,
            FileInfo3 fileInfo, AtomicInteger remainingCount, int priority) {
        if (hostDetect) {
            // The same fileInfo object is reused for every generated address. Each task copies the
            // address in its constructor, and afterwards fileInfo is left holding the last
            // generated address.
            fileInfo.setIp(ip);
            ScanTask task = new ScanTask(handler, fileInfo, 2,
                    fileInfo.getRealName(), remainingCount, priority);
            hostDetectTasks.add(task);
        } else {
            // 按 IP 去重：同一 IP 只创建一个任务
            ScanTask existingTask = ipTasks.get(ip);
            if (existingTask == null) {
                ScanTask task = new ScanTask(handler, ip, remainingCount, priority);
                ipTasks.put(ip, task);
            }
        }
    }

    /**
     * 添加已扫描到的 SMB 设备到 servers 列表（按 IP 去重）
     */
    public final void addNewServer(FileInfo3 fileInfo) {
        // Callers pass a device found by a probe. This is reached from onDetectResult under
        // scanLock, so the check and the insertion below do not interleave across tasks.
        if (fileInfo == null) {
            return;
        }
        Iterator<FileInfo3> it = servers.iterator();
        while (it.hasNext()) {
            FileInfo3 existingServer = it.next();
            String existingHost = existingServer.getIp();
            // Entries where either address is null never match, so a device without an address is
            // always added.
            if (existingHost != null && fileInfo.getIp() != null) {
                FilesLogger.logInfo(TAG, "added serverName : "
                        + SambaStorage.anonymize(existingServer.getRealName()));
                if (existingHost.equals(fileInfo.getIp())) {
                    FilesLogger.logInfo(TAG, "newServer is added : "
                            + SambaStorage.anonymize(fileInfo.getRealName()));
                    return;
                }
            }
        }
        FilesLogger.logInfo(TAG, "addNewServer : "
                + SambaStorage.anonymize(fileInfo.getIp()) + " ; "
                + SambaStorage.anonymize(fileInfo.getRealName()));
        // Saved login details are attached before the device is published to the manager, so the
        // shared list shows it with its stored credentials.
        SambaLoginCache.readLoginInfoFromCache(fileInfo);
        // Recording the address lets the next round's history probes reach this host early, even
        // before the subnet sweep gets to it.
        addIpHistory(fileInfo.getIp());
        SambaFileManager.getInstance().updateServer(fileInfo);
        servers.add(fileInfo);
    }

    /**
     * 添加 IP 到历史列表
     * 避免重复添加
     */
    public final void addIpHistory(String ip) {
        // The value is stored as given, with no trimming. Null or empty values and duplicates are
        // ignored by this linear contains check.
        String trimmed = ip;
        if (!TextUtils.isEmpty(trimmed) && !ipHistory.contains(trimmed)) {
            ipHistory.add(trimmed);
        }
    }

    /**
     * 添加历史 IP 探测任务
     */
    public void addAddDeviceTask(ScanTask task) {
        synchronized (SambaScanner.addDeviceLock) {
            addDeviceTasks.add(task);
        }
    }

    /**
     * 检查网络连通性
     * 根据所属服务器的 SMB 版本：SMB1 检查路径是否存在，SMB2 直接建立连接
     */
    public boolean checkNetwork(FileInfo3 device, String devPath)
            throws SambaException {
        // A device without a server, or a null path, counts as unreachable without any network
        // access.
        if (device == null || device.getServer() == null || devPath == null) {
            FilesLogger.logInfo(TAG, "checkNetwork-null");
            return false;
        }
        FilesLogger.logInfo(TAG, "checkNetwork " + device.getRealName()
                + " start ; " + devPath + " ; " + device.getPath());

        FileInfo3 serverDevice = device.getServer();
        String domain = (serverDevice.getDomain() != null)
                ? serverDevice.getDomain() : "";
        String username = serverDevice.getUserName();
        // An empty password becomes null so the NTLM authenticators receive null rather than an
        // empty string.
        String password = TextUtils.isEmpty(serverDevice.getPassword())
                ? null : serverDevice.getPassword();
        boolean isAnonymous = serverDevice.isAnonymous();
        String serverIp = serverDevice.getIp();
        // The device's real name becomes the first segment of the path checked on the server,
        // which is the share part of the URL.
        String encodingType = device.getRealName();

        // Example: with device path "/a" and devPath "/a/x/y", the path checked is the real name
        // followed by "/x/y". If devPath does not start with the device path, only the real name
        // is checked.
        boolean isSubPath = device.getPath() != null
                && devPath.startsWith(device.getPath());
        String netPath;
        if (isSubPath) {
            netPath = encodingType
                    + devPath.substring(device.getPath().length());
        } else {
            netPath = encodingType;
        }

        // try-with-resources closes the SMB2 SmbFile on every exit, including the SMB1 branch,
        // which borrows only its URL string.
        try (SmbFile smbFile = getSmbFile(
                serverIp, netPath, domain, username, password,
                isAnonymous)) {
            // The server's recorded version, set by logOn, loginBySmb1 or getShareBySmb1, chooses
            // the protocol used for the check.
            if (serverDevice.getSmbVersion() == 1) {
                // SMB1 网络检查
                FilesLogger.logInfo(TAG, "checkSmb1Exist start");
                boolean exist = checkSmb1Exist(serverDevice,
                        domain, username, password,
                        smbFile.getURL().toString(), isSubPath);
                return exist;
            } else {
                // SMB2 连接检查
                FilesLogger.logInfo(TAG, "checkExist end");
                // For SMB2, a successful connect alone counts as reachable, and the path's
                // existence is not tested.
                smbFile.connect();
                return true;
            }
        } catch (Exception e) {
            String errorMsg = SambaException.describe(e);
            FilesLogger.logError(TAG, "checkNetwork-Exception : " + errorMsg);
            // Every failure here is reported under code 100031 with version 2, even when the SMB1
            // branch failed inside checkSmb1Exist, which reports its own failures with version 1
            // first.
            reportLoginError("100031", device.getServer(), 2, errorMsg);
            return handleNetworkError(e, isSubPath);
        }
    }

    /**
     * 通过 SMB1 检查路径是否存在
     */
    public final boolean checkSmb1Exist(FileInfo3 device, String domain,
            String username, String password, String smb1Url,
            boolean isSubPath) throws SambaException {
        try {
            // Anonymous servers get an all-null authentication. Otherwise the given domain, user
            // and password are used.
            NtlmPasswordAuthentication auth = createAuthentication(
                    domain, username, password, device.isAnonymous());
            jcifs.smb1.smb1.SmbFile smbFile1 = new jcifs.smb1.smb1.SmbFile(
                    smb1Url, auth);
            FilesLogger.logInfo(TAG, "checkSmb1Exist end");
            // exists() performs the network request, so connection and authentication errors
            // surface from this call into the catch below.
            return smbFile1.exists();
        } catch (Exception e) {
            String errorMsg = SambaException.describe(e);
            FilesLogger.logError(TAG, "checkSmb1Exist-Exception : "
                    + SambaException.describe(e));
            // Failures are reported with version 1, and then the same NT status rules as the SMB2
            // path decide between true, false and a thrown SambaException.
            reportLoginError("100031", device, 1, errorMsg);
            return handleNetworkError(e, isSubPath);
        }
    }

    /**
     * 检查扫描是否正在进行
     */
    public static boolean isScanningFlag() {
        return isScanning;
    }

    /**
     * 按主机名检测是否已找到目标设备
     */
    public static boolean isHostDetectRunning() {
        return hostDetectRunning;
    }

    /**
     * 设置按主机名检测的状态
     */
    public static void setHostDetectRunning(boolean running) {
        hostDetectRunning = running;
    }

    /**
     * 通过 IP 和端口创建 SMB 设备 FileInfo3 对象
     * 通过 NetBIOS 名称查询获取设备名，查询不到时以 IP 作为名称
     */
    public final FileInfo3 createSambaFile(String ip, int port) {
        FileInfo3 smbFile = null;
        try {
            FilesLogger.logInfo(TAG, "start getAllByAddress");
            // 通过 jcifs 查询该 IP 的 NetBIOS 名称
            BaseContext nbtContext = new BaseContext(
                    new PropertyConfiguration(System.getProperties()));
            // This is a NetBIOS node-status query sent to the address, returning every name the
            // host registers.
            NetbiosAddress[] netbiosAddresses = nbtContext.getNameServiceClient()
                    .getNbtAllByAddress(ip);

            // 提取类型为 0x20（文件服务）的名称作为 hostName
            String hostName = null;
            if (netbiosAddresses != null) {
                for (NetbiosAddress address : netbiosAddresses) {
                    String firstCalledName = address.firstCalledName();
                    // The first name of type 0x20 that has a non-empty called name wins. Later
                    // names of the same type are ignored.
                    if (address.getNameType() == 32
                            && !TextUtils.isEmpty(firstCalledName)) {
                        hostName = firstCalledName;
                        break;
                    }
                }
            }

            boolean hasNetbiosName = !TextUtils.isEmpty(hostName);
            // Hosts that do not answer over NetBIOS still appear in the list, named by their IP
            // address with hasNetbiosName false.
            String name = TextUtils.isEmpty(hostName) ? ip : hostName;
            FilesLogger.logInfo(TAG, "createSambaFile hostName:"
                    + SambaStorage.anonymize(name));

            smbFile = new FileInfo3(name,
                    FileInfo3.ItemType.DEVICE, null, ip);
            // 设置域名、是否有 NetBIOS 名称以及 IP
            smbFile.setDomain("");
            smbFile.setHasNetbiosName(hasNetbiosName);
            smbFile.setIp(ip);
        } catch (UnknownHostException uho) {
            String uhoMsg = SambaException.describe(uho);
            FilesLogger.logError(TAG,
                    "createSambaFile-unknownHost : " + uhoMsg);
            reportLoginError("100027", null, 1, uhoMsg);
            // 异常时以 IP 本身为名称创建设备
            smbFile = new FileInfo3(ip,
                    FileInfo3.ItemType.DEVICE, null, ip);
            smbFile.setDomain("");
            smbFile.setHasNetbiosName(false);
            smbFile.setIp(ip);
        } catch (Exception e) {
            // Any other failure leaves smbFile null, so probePort and detectByHost report no
            // device for this address.
            FilesLogger.logError(TAG,
                    "createSambaFile-Exception:"
                            + SambaException.describe(e));
        } finally {
            FilesLogger.logInfo(TAG, "createSambaFile-serverInfo is null?:"
                    + (smbFile == null));
        }
        if (smbFile != null) {
            // The port that answered, 445 or 139, is stored only on a created device, and
            // serverIdOf logs it later.
            smbFile.setPort(port);
        }
        return smbFile;
    }

    /**
     * 启动单设备检测任务
     * @param handler 回调
     * @param fileInfo 目标 SMB 设备
     */
    public void startDetectTask(Handler handler, FileInfo3 fileInfo) {
        // Type 1 tasks take their address from fileInfo and carry no sourceName and no counters.
        // onDetectResult answers with message 93 and arg1 = 1 when a device is found, or with
        // message 94 and arg1 = 1 when none is found.
        FileDeleter.submitDetectTask(new ScanTask(handler, fileInfo, 1, null, null, 0));
    }

    /**
     * 登录到 SMB 设备
     * 登录流程：
     * 1. 首先尝试 SMB2 登录
     * 2. 特定 NT 状态码下回退到 SMB1 登录
     * 3. 登录成功/失败分别上报 172/173
     */
    public boolean logOn(FileInfo3 fileInfo) throws SambaException {
        if (fileInfo == null) {
            return false;
        }

        // 构建登录参数
        String domain = (fileInfo.getDomain() != null)
                ? fileInfo.getDomain() : "";
        String username = fileInfo.getUserName();
        // An empty password is passed as null, just as in checkNetwork and getShares.
        String password = TextUtils.isEmpty(fileInfo.getPassword())
                ? null : fileInfo.getPassword();
        boolean isAnonymous = fileInfo.isAnonymous();

        FilesLogger.logInfo(TAG, "logOn " + fileInfo.getRealName()
                + " start, isAnonymous is " + isAnonymous);

        try (SmbFile smb2File = getSmbFile(fileInfo.getIp(), null, domain, username, password,
                isAnonymous)) {
            // SMB2 登录
            smb2File.connect();
            // The version and domain are recorded only after connect succeeds, and checkNetwork
            // and getShares later rely on them.
            fileInfo.setSmbVersion(2);
            reportLoginResult(172, "loginSuccess by samba2");
            fileInfo.setDomain(domain);
            FilesLogger.logInfo(TAG, "logon success");
            return true;
        } catch (SmbAuthException e) {
            String msg = SambaException.describe(e);
            FilesLogger.logError(TAG, "login-SmbAuthException : " + msg);
            // 0xC000006D / 0xC0000022：尝试 SMB1 登录
            if (e.getNtStatus() == -1073741715
                    || e.getNtStatus() == -1073741790) {
                try {
                    loginBySmb1(fileInfo, domain, username, password, isAnonymous);
                    return true;
                } catch (SambaException e1) {
                    FilesLogger.logError(TAG, "loginBySmb1 fail");
                }
            }
            reportLoginResult(173, msg);
            reportLoginError("100028", fileInfo, 2, msg);
            SambaException.handleSmbException(e);
            return true;
        } catch (SmbException e) {
            String msg = SambaException.describe(e);
            FilesLogger.logError(TAG, "login-SmbException : " + msg);
            reportLoginError("100028", fileInfo, 2, msg);
            reportLoginResult(173, msg);
            // 0xC0000001：尝试 SMB1 登录
            if (e.getNtStatus() == -1073741823) {
                loginBySmb1(fileInfo, domain, username, password, isAnonymous);
                return true;
            }
            SambaException.handleSmbException(e);
            return true;
        } catch (Exception e) {
            String msg = SambaException.describe(e);
            reportLoginResult(173, msg);
            reportLoginError("100028", fileInfo, 2, msg);
            FilesLogger.logError(TAG, "login-Exception : " + msg);
            SambaException.handleSmbException(e);
            return true;
        }
    }

    /**
     * SMB1 登录
     * 使用旧版 JCIFS 进行 SMB1 协议登录
     */
    public final void loginBySmb1(FileInfo3 fileInfo, String domain,
            String username, String password, boolean isAnonymous) throws SambaException {
        // On success the device is marked version 1, so checkNetwork and getShares use the smb1
        // API for it from then on.
        try {
            FilesLogger.logInfo(TAG, "loginBySmb1 : " + fileInfo.getRealName() + " start");
            NtlmPasswordAuthentication auth = createAuthentication(
                    domain, username, password, isAnonymous);
            // UniAddress resolves the stored address for the smb1 library, and SmbSession.logon
            // then performs session setup with the NTLM credentials.
            UniAddress uniAddress = UniAddress.getByName(fileInfo.getIp());
            SmbSession.logon(uniAddress, auth);
            // 设置为 SMB1 类型
            fileInfo.setSmbVersion(1);
            // 保存域名
            fileInfo.setDomain(domain);
            reportLoginResult(172, "login success by samba1");
            FilesLogger.logInfo(TAG, "loginBySmb1:logon success");
        } catch (jcifs.smb1.smb1.SmbAuthException ae) {
            String msg = SambaException.describe(ae);
            FilesLogger.logError(TAG, "loginBySmb1-SmbAuthException : " + msg);
            reportLoginResult(173, msg);
            reportLoginError("100028", fileInfo, 1, msg);
            // Each failure branch reports event 173 and code 100028 with version 1, then passes
            // the exception to SambaException.handleSmbException.
            SambaException.handleSmbException(ae);
        } catch (jcifs.smb1.smb1.SmbException sme) {
            String msg = SambaException.describe(sme);
            FilesLogger.logError(TAG, "loginBySmb1-SmbException : " + msg);
            SambaException.handleSmbException(sme);
            reportLoginResult(173, msg);
            reportLoginError("100028", fileInfo, 1, msg);
        } catch (Exception e) {
            String msg = SambaException.describe(e);
            reportLoginResult(173, msg);
            FilesLogger.logError(TAG, "loginBySmb1-Exception : " + msg);
            reportLoginError("100028", fileInfo, 1, msg);
            SambaException.handleSmbException(e);
        }
    }

    /**
     * 上报登录结果事件
     */
    public final void reportLoginResult(int eventId, String des) {
        // The description is added only when it is non-empty, so an empty description sends the
        // event with an empty map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(des)) {
            map.put("sambaLogDes", des);
        }
        // The same event id and map go to both reporting calls, with the id also passed as a
        // string to the second.
        HiDiskCommonUtil.reportEvent(eventId, map);
        UBAAnalyze.G("PVF", String.valueOf(eventId), "1", "8", map);
    }

    /**
     * 创建 SMB1 使用的 NtlmPasswordAuthentication 对象
     * 匿名时所有字段均为 null
     */
    public final NtlmPasswordAuthentication createAuthentication(String domain,
            String username, String password, boolean isAnonymous) {
        // Anonymous smb1 access passes null for domain, user and password, whatever values the
        // device stores.
        if (isAnonymous) {
            FilesLogger.logWarn(TAG, "Anonymous login by samba1");
            return new NtlmPasswordAuthentication(null, null, null);
        }
        return new NtlmPasswordAuthentication(domain, username, password);
    }

    /**
     * 创建 SMB2 SmbFile 对象
     * 使用 CIFSContext + NtlmPasswordAuthenticator 进行 SMB2 连接
     */
    public final SmbFile getSmbFile(String host, String path,
            String domain, String username, String password,
            boolean isAnonymous) throws CIFSException, MalformedURLException {
        try {
            // Each call builds its own properties and context, so settings and credentials from
            // one SmbFile never leak into another.
            Properties props = new Properties(new Properties());
            // SMB2/SMB3 版本范围
            props.setProperty("jcifs.smb.client.minVersion", "SMB202");
            props.setProperty("jcifs.smb.client.maxVersion", "SMB311");

            NtlmPasswordAuthenticator credentials;
            if (isAnonymous) {
                // 匿名登录：不强制签名，使用 GUEST 认证
                props.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
                FilesLogger.logWarn(TAG, "Anonymous login");
                credentials = new NtlmPasswordAuthenticator("", "GUEST", "",
                        NtlmPasswordAuthenticator.AuthenticationType.GUEST);
            } else {
                // 强制签名 + 正常凭证
                props.setProperty("jcifs.smb.client.ipcSigningEnforced", "true");
                credentials = new NtlmPasswordAuthenticator(domain, username, password);
            }

            CIFSContext context = new BaseContext(
                    new PropertyConfiguration(props)).withCredentials(credentials);
            // The SmbFile only holds the URL and context. Network traffic starts when the caller
            // runs connect or listFiles.
            return new SmbFile(buildSmbUrl(host, path), context);
        } catch (CIFSException e) {
            // Both failure kinds are logged and rethrown unchanged, so callers see the original
            // jcifs exception type.
            FilesLogger.logError(TAG, "getSmbFile:"
                    + SambaException.describe(e));
            throw e;
        } catch (MalformedURLException e) {
            FilesLogger.logError(TAG, "getSmbFile:"
                    + SambaException.describe(e));
            throw e;
        }
    }

    /**
     * 获取 SMB 设备的共享列表
     * SMB1 设备直接走 SMB1 枚举；SMB2 认证失败（0xC0000022）时回退 SMB1
     */
    public boolean getShares(FileInfo3 fileInfo) throws SambaException {
        if (fileInfo == null) {
            return false;
        }

        FilesLogger.logInfo(TAG, "getShares " + fileInfo.getRealName() + " start");
        String domain = (fileInfo.getDomain() != null)
                ? fileInfo.getDomain() : "";
        String userName = fileInfo.getUserName();
        String password = TextUtils.isEmpty(fileInfo.getPassword())
                ? null : fileInfo.getPassword();
        boolean isAnonymous = fileInfo.isAnonymous();

        // 根据 SMB 版本选择枚举方式
        int networkType = fileInfo.getSmbVersion();
        // A device already marked SMB1 skips SMB2 entirely and is listed through the smb1 API.
        if (networkType == 1) {
            // SMB1 共享枚举
            return getShareBySmb1(fileInfo, domain, userName, password);
        } else {
            // SMB2 共享枚举
            try (SmbFile smb2File = getSmbFile(
                    fileInfo.getIp(), null, domain, userName, password,
                    isAnonymous)) {
                // Listing the server root returns one SmbFile per share, and getShare() on each
                // gives the share's name.
                SmbFile[] shares = smb2File.listFiles();
                if (fileInfo.getChildren() != null) {
                    // 清空旧共享列表，重新填充
                    fileInfo.getChildren().clear();
                    if (shares == null) {
                        FilesLogger.logInfo(TAG, "getShare:shares is null");
                        return false;
                    }
                    FilesLogger.logInfo(TAG, "getShare:sharesSize = "
                            + shares.length);
                    // Children are built with the parent's current version, which is whatever
                    // logOn recorded.
                    addShareChildren(shares, fileInfo);
                    FilesLogger.logInfo(TAG, "getShare:childrenSize = "
                            + fileInfo.getChildren().size());
                    return true;
                }
                FilesLogger.logInfo(TAG, "getShare-getChildren is null");
                return false;
            } catch (SmbAuthException e) {
                String msg = SambaException.describe(e);
                FilesLogger.logError(TAG, "getShare-SmbAuthException : " + msg);
                // Only this one status falls back to SMB1 here, while logOn also retries on a
                // second status. If the SMB1 listing throws, the SMB2 failure is reported and
                // handled instead.
                if (e.getNtStatus()
                        == -1073741790) {
                    // 0xC0000022：尝试 SMB1
                    try {
                        return getShareBySmb1(fileInfo, domain, userName, password);
                    } catch (SambaException ex) {
                        FilesLogger.logError(TAG, "getShares fail");
                    }
                }
                reportLoginError("100029", fileInfo, 2, msg);
                SambaException.handleSmbException(e);
                return false;
            } catch (SmbException e) {
                String msg = SambaException.describe(e);
                FilesLogger.logError(TAG, "getShare-SmbException: " + msg);
                SambaException.handleSmbException(e);
                reportLoginError("100029", fileInfo, 2, msg);
                return false;
            } catch (Exception e) {
                String msg = SambaException.describe(e);
                FilesLogger.logError(TAG, "getShare-Exception : " + SambaException.describe(e));
                reportLoginError("100029", fileInfo, 2, msg);
                SambaException.handleSmbException(e);
                return false;
            }
        }
    }

    /**
     * SMB1 共享枚举
     */
    public final boolean getShareBySmb1(FileInfo3 fileInfo, String domain,
            String username, String password) throws SambaException {
        try {
            FilesLogger.logInfo(TAG, "getShareBySmb1 : " + fileInfo.getRealName() + " start");
            NtlmPasswordAuthentication auth = createAuthentication(
                    domain, username, password, fileInfo.isAnonymous());
            // The trailing slash marks the server root as a directory for the smb1 API, so
            // listFiles returns its shares.
            String smb1Url = "smb://" + fileInfo.getIp() + "/";
            jcifs.smb1.smb1.SmbFile smb1Dir = new jcifs.smb1.smb1.SmbFile(smb1Url, auth);
            // The listing runs before the children check, so a device without a children list
            // still costs one network round trip.
            jcifs.smb1.smb1.SmbFile[] shares = smb1Dir.listFiles();
            if (fileInfo.getChildren() == null) {
                FilesLogger.logInfo(TAG, "getShareBySmb1-getChildren is null");
                return false;
            }
            fileInfo.getChildren().clear();
            if (shares == null) {
                FilesLogger.logInfo(TAG, "getShareBySmb1:shares is null");
                return false;
            }
            // 设备 SMB 版本设置为 SMB1
            fileInfo.setSmbVersion(1);
            FilesLogger.logInfo(TAG, "getShareBySmb1:sharesSize = " + shares.length);
            addSmb1ShareChildren(shares, fileInfo);
            FilesLogger.logInfo(TAG, "getShareBySmb1:childrenSize = "
                    + fileInfo.getChildren().size());
            return true;
        } catch (jcifs.smb1.smb1.SmbException sme) {
            String msg = SambaException.describe(sme);
            FilesLogger.logError(TAG, "getShareBySmb1-SmbException: " + msg);
            SambaException.handleSmbException(sme);
            reportLoginError("100029", fileInfo, 1, msg);
            return false;
        } catch (Exception e) {
            String msg = SambaException.describe(e);
            FilesLogger.logError(TAG, "getShareBySmb1-Exception : " + msg);
            SambaException.handleSmbException(e);
            reportLoginError("100029", fileInfo, 1, msg);
            return false;
        }
    }

    /**
     * 将 SMB2 共享列表填充为父设备的子项（跳过以 $ 结尾的共享）
     */
    public final void addShareChildren(SmbFile[] smbFiles, FileInfo3 parent) {
        // A null parent adds nothing. Each share becomes a SHARE_FOLDER child that points back to
        // the parent.
        if (parent == null) {
            return;
        }

        // 父项属于某个服务器时使用父项 IP，否则为空字符串
        String serverKey = null;
        // The address is used as the server key only when the parent itself belongs to a server.
        // Otherwise the key is an empty string.
        if (parent.getServer() != null) {
            serverKey = parent.getIp();
        } else {
            serverKey = "";
        }

        for (int i = 0; i < smbFiles.length; i++) {
            SmbFile shareFile = smbFiles[i];
            String shareName = shareFile.getShare();
            // 以 $ 结尾的共享为隐藏/管理共享，跳过
            if (shareName != null && shareName.endsWith("$")) {
                FilesLogger.logWarn(TAG, "addChild " + shareName
                        + " is invalid");
                continue;
            }

            FileInfo3 child = new FileInfo3(shareName,
                    FileInfo3.ItemType.SHARE_FOLDER, parent, serverKey);
            // 设置与父项相同的 SMB 版本
            child.setSmbVersion(parent.getSmbVersion());
            ArrayList<FileInfo3> children = parent.getChildren();
            // Children are added only when the parent has a list, and this method never creates
            // one.
            if (children != null) {
                children.add(child);
            }
        }
    }

    /**
     * 将 SMB1 共享列表填充为父设备的子项（跳过以 $ 结尾的共享）
     */
    public final void addSmb1ShareChildren(
            jcifs.smb1.smb1.SmbFile[] shares,
            FileInfo3 parent) {
        if (parent == null) {
            return;
        }

        // Same server-key rule as for SMB2 shares: the parent's address when it has a server,
        // otherwise an empty string.
        String serverKey = null;
        if (parent.getServer() != null) {
            serverKey = parent.getIp();
        } else {
            serverKey = "";
        }

        for (int i = 0; i < shares.length; i++) {
            jcifs.smb1.smb1.SmbFile smb1Share = shares[i];
            String displayName = smb1Share.getShare();
            // Shares ending in "$" are dropped here too, so both protocols show the same visible
            // shares.
            if (displayName != null
                    && displayName.endsWith("$")) {
                FilesLogger.logWarn(TAG, "addChild " + displayName
                        + " is invalid");
                continue;
            }

            FileInfo3 child = new FileInfo3(displayName,
                    FileInfo3.ItemType.SHARE_FOLDER, parent, serverKey);
            // 设置与父项相同的 SMB 版本
            child.setSmbVersion(parent.getSmbVersion());
            ArrayList<FileInfo3> children = parent.getChildren();
            if (children != null) {
                children.add(child);
            }
        }
    }

    /**
     * 提交扫描任务到线程池执行
     */
    public void submitTasks(boolean hostDetect) {
        ArrayList<ScanTask> taskList = new ArrayList<>();
        // Host-detect tasks are submitted in creation order, which is the nearest-first order
        // produced by loop_ip_jcifs.
        if (hostDetect) {
            // 提交按主机名检测的任务队列
            taskList.addAll(hostDetectTasks);
        } else if (ipTasks.size() > 0) {
            // 普通扫描时：将按 IP 生成的任务并入主任务队列并按优先级排序
            synchronized (primaryTaskLock) {
                // The sweep's tasks are merged into scanTasks, which getServersByIp has just
                // cleared, so scanTasks now holds this round and hasUnfinishedTasks tracks it.
                scanTasks.addAll(ipTasks.values());
                // The sort is ascending and stable: cached hosts with priority -1 come first, then
                // nearest neighbours. Equal priorities keep the HashMap iteration order, which is
                // unspecified.
                Collections.sort(scanTasks);
                taskList.addAll(scanTasks);
            }
        }

        FilesLogger.logInfo(TAG, "submitTaskSize = "
                + taskList.size() + " ; " + hostDetect);

        // Tasks are submitted outside the lock, from a copy, because finishing tasks remove
        // themselves from scanTasks under primaryTaskLock.
        for (ScanTask task : taskList) {
            FileDeleter.submitScanTask(task);
        }
    }

    // === 定时器方法：用于扫描超时检测 ===
    public final void resetTimeout() {
        // Any pending timeout is dropped and a new one is posted for 8000 ms, so each call pushes
        // the deadline forward. In this class only removeScanTask calls this, so the timeout
        // starts only after the first task leaves the queue.
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, 8000L);
    }

    /**
     * 网络发现扫描任务，可按 priority 排序（priority 越小越优先）
     * 支持取消操作，通过 finished 标志标识是否已完成
     */
    public class ScanTask implements Runnable, Comparable<ScanTask> {
        // ─── 通用字段 ────────────────────────────────────────────────────────
        /** 端口探测失败但主机并非不可达时置位，用于改试 139 端口 */
        public boolean reachFailed;
        /** 是否已被取消 */
        public boolean cancelled;
        /** 是否已执行完毕 */
        public boolean finished;
        /** 缓存的 SMB 设备（通过 findServer(ip) 查询到） */
        public FileInfo3 cachedServer;
        /** 事件回调 Handler，用于发送扫描结果到 UI 线程 */
        public final Handler handler;
        /** 扫描目标 IP 地址 */
        public final String address;
        /** 任务类型：0=局域网端口探测, 1=单设备检测, 2=按主机名检测, 3=历史 IP 探测 */
        public int scanType;

        // ─── 按主机名检测专属字段 ─────────────────────────────────────────────
        /** 发起检测的源设备，检测到的设备从其复制登录信息 */
        public FileInfo3 sourceServer;
        /** 源设备名称，与扫描到的设备名称比较 */
        public String sourceName;
        /** 按主机名检测的剩余任务计数器 */
        public AtomicInteger hostDetectCounter;

        /** 任务优先级，缓存命中时为 -1 */
        public int priority;
        /** 扫描组内剩余任务计数器（用于判断是否所有任务都完成） */
        public AtomicInteger scanCounter;

        /**
         * scanType keeps its default of 0, the subnet sweep. loadCachedServer runs last, so a
         * cached host's -1 replaces the given priority.
         */
        public ScanTask(Handler handler, String address, AtomicInteger scanCounter, int priority) {
            this.handler = handler;
            this.address = address;
            this.scanCounter = scanCounter;
            this.priority = priority;
            loadCachedServer();
        }

        /**
         * Used for history probes: no counters are attached and priority stays 0 unless the host
         * is cached.
         */
        public ScanTask(Handler handler, int scanType, String address) {
            this.handler = handler;
            this.address = address;
            this.scanType = scanType;
            loadCachedServer();
        }

        public ScanTask(Handler handler, FileInfo3 sourceServer, int scanType, String sourceName, AtomicInteger hostDetectCounter, int priority) {
            this.handler = handler;
            this.sourceServer = sourceServer;
            // The address is copied from sourceServer now, which matters because addScanTask keeps
            // overwriting that object's IP for later tasks.
            this.address = sourceServer.getIp();
            this.scanType = scanType;
            this.sourceName = sourceName;
            this.hostDetectCounter = hostDetectCounter;
            this.priority = priority;
            loadCachedServer();
        }

        /**
         * 尝试加载缓存的设备信息
         */
        public final void loadCachedServer() {
            // A host already known to the manager is remembered here, so a sweep that later finds
            // nothing there can remove it from the manager.
            this.cachedServer = SambaFileManager.getInstance().findServer(this.address);
            if (this.cachedServer != null) {
                // -1 is below every taskIndex, which starts at 0, so cached hosts sort ahead of
                // all new addresses in submitTasks.
                this.priority = -1; // 缓存命中的任务提升优先级
            }
        }

        /**
         * 请求取消此任务
         * 取消后任务仍会执行，但会跳过实际扫描步骤
         */
        public void cancel() {
            // The flag is only read at the start of run and before each port probe, so a probe
            // already in progress still completes.
            this.cancelled = true;
        }

        /**
         * 任务是否已执行完毕
         */
        public boolean isFinished() {
            return this.finished;
        }

        /**
         * 按优先级比较，priority 值越小越优先
         */
        @Override
        public int compareTo(ScanTask other) {
            // Integer.compare avoids the overflow that subtracting two priorities could cause, and
            // lower values sort first.
            return Integer.compare(this.priority, other.priority);
        }

        // ─── Runnable.run() ─────────────────────────────────────────────────────
        /**
         * 执行扫描任务主流程：
         * 1. 类型 2：isReachable 后按名称匹配设备
         * 2. 其他类型：TCP connect(IP, 445)，必要时改试 139
         */
        @Override
        public void run() {
            // reachFailed is reset so the 139 retry depends only on this run's 445 attempt.
            this.reachFailed = false;
            FilesLogger.logInfo(TAG, "DetectTask start : " + this.scanType + " ; " + this.priority + " ; " + this.cancelled);

            // 当前任务找到的 SMB 设备
            FileInfo3 foundDevice = null;

            try {
                // 前置检查：未取消 且 WiFi 已连接
                if (this.cancelled || !CommonUtil.isWifiConnected(null)) {
                    removeFromQueue();
                } else if (this.scanType == 2) {
                    // Once another type 2 task has found the target, later ones skip the
                    // reachability test but still finish, so the shared counter still counts down.
                    if (!isHostDetectRunning()) {
                        foundDevice = detectByHost();
                    }
                    FilesLogger.logInfo(TAG, "ADD_DEVICE_HOST = " + serverIdOf(foundDevice));
                    removeFromQueue();
                } else {
                    // 优先 445 端口
                    if (!this.cancelled) {
                        // Port 445 is tried first. foundDevice is replaced by the 139 result only
                        // when 445 failed with an error other than host-unreachable.
                        foundDevice = probePort(445);
                        // 若 445 失败且 reachFailed=true，尝试 139 端口
                        if (this.reachFailed && !this.cancelled) {
                            foundDevice = probePort(139);
                        }
                        removeFromQueue();
                    }
                }
            } finally {
                // finished is set before taking scanLock, so hasUnfinishedTasks prunes this task
                // even while it waits for the lock. The finally block runs even on a runtime
                // exception, so the counters always drop.
                this.finished = true;
                // Holding scanLock makes result handling and the final message one step per task,
                // so two tasks cannot both see the counter at zero while adding servers.
                synchronized (scanLock) {
                    onDetectResult(foundDevice);
                    finishTask();
                    FilesLogger.logInfo(TAG, "DetectTask end : " + this.scanType + " ; " + this.priority + " ; " + this.cancelled);
                }
            }
        }

        // ─── 内部方法 ────────────────────────────────────────────────────
        /**
         * 通过 TCP 端口探测发现 SMB 设备
         *
         * @param port SMB 服务端口（445 或 139）
         * @return 创建的 SMB 设备，失败返回 null
         */
        public final FileInfo3 probePort(int port) {
            FileInfo3 device = null;
            Socket socket = null;
            try {
                socket = new Socket();
                // The connect waits up to 10000 ms, so a silent address holds a worker thread for
                // up to 10 seconds per port.
                socket.connect(new InetSocketAddress(address, port), 10000);
                if (socket.isConnected()) {
                    // The NetBIOS lookup runs while this socket is still open, and the socket is
                    // closed in finally afterwards.
                    device = SambaScanner.this.createSambaFile(address, port);
                } else {
                    FilesLogger.logInfo(TAG, SambaStorage.anonymize("connect:" + address + " fail"));
                }
                FilesLogger.logInfo(TAG, "connect:SCAN_DEVICE:" + port + "= " + serverIdOf(device));
            } catch (UnknownHostException e) {
                FilesLogger.logError(TAG, "connect:" + this.scanType + " UnknownHostException:" + SambaStorage.anonymize(e.getMessage()));
            } catch (IOException e) {
                String errType = e.toString();
                // A refused or timed-out connection does not contain EHOSTUNREACH, so it sets
                // reachFailed and run retries on 139. An unreachable host gets no retry.
                if (!errType.contains("EHOSTUNREACH")) {
                    reachFailed = true; // 主机可达但端口不通：可改试 139 端口
                }
                FilesLogger.logError(TAG, "connect:" + this.scanType + " IOException:" + SambaStorage.anonymize(e.toString()));
            } catch (Exception e) {
                FilesLogger.logError(TAG, "connect:" + this.scanType + " Exception:" + SambaStorage.anonymize(e.getMessage()));
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        FilesLogger.logError(TAG, "connect:" + this.scanType + " close-IOException:" + SambaStorage.anonymize(e.getMessage()));
                    }
                }
            }
            return device;
        }

        /**
         * 按主机名检测 SMB 设备（类型 2）
         * 可达且名称与源设备一致时，复制源设备的登录信息后返回
         */
        public final FileInfo3 detectByHost() {
            FileInfo3 device = null;
            try {
                // The address is an IP literal, so getByName only parses it. isReachable then
                // waits up to 10000 ms for the host to answer.
                InetAddress inetAddress = InetAddress.getByName(address);
                if (inetAddress.isReachable(10000)) {
                    device = SambaScanner.this.createSambaFile(address, 445);
                    if (device != null) {
                        String deviceName = device.getRealName();
                        // The comparison is exact and case-sensitive, so a host reporting "NAS"
                        // does not match a source named "nas".
                        if (deviceName != null && TextUtils.equals(sourceName, deviceName)) {
                            device.setPassword(sourceServer.getPassword());
                            device.setUserName(sourceServer.getUserName());
                            device.setAnonymous(sourceServer.isAnonymous());
                            device.setLoginOption(sourceServer.getLoginOption());
                            return device;
                        }
                    }
                    // A reachable host with a different name, or one without a created device,
                    // gives null so other tasks keep searching.
                    return null;
                }
            } catch (UnknownHostException e) {
                FilesLogger.logError(TAG, "connectByHost:" + this.scanType + " UnknownHostException:" + SambaStorage.anonymize(e.getMessage()));
            } catch (Exception e) {
                FilesLogger.logError(TAG, "connectByHost:" + this.scanType + " Exception:" + SambaStorage.anonymize(e.getMessage()));
            }
            return device;
        }

        /**
         * 处理扫描结果：将找到的 SMB 设备加入列表并通知 UI
         */
        public final void onDetectResult(FileInfo3 device) {
            if (device != null) {
                // 将新发现的设备加入列表
                SambaScanner.this.addNewServer(device);
                // Sweep and history results only refresh the list through the broadcast. Types 1
                // and 2 answer the caller through the Handler.
                if (this.scanType == 0 || this.scanType == 3) {
                    // 端口探测/历史 IP 探测：发送广播通知设备列表刷新
                    SambaScanner.sendDeviceChangeBroadcast();
                } else {
                    // 通过 Handler 回调发送设备信息给 UI
                    Message msg = Message.obtain();
                    // The source device's login details are copied onto the found device. For type
                    // 1 this is the only place they are copied, because detectByHost does not run
                    // for it.
                    device.setLoginOption(this.sourceServer.getLoginOption());
                    device.setAnonymous(this.sourceServer.isAnonymous());
                    device.setUserName(this.sourceServer.getUserName());
                    device.setPassword(this.sourceServer.getPassword());
                    msg.obj = device;
                    msg.what = 93;
                    // startDetectTask passes a null sourceName, which gives arg1 = 1. A name-based
                    // detection gets arg1 = 2 and sets the flag that stops further type 2 probes
                    // and the loop in loop_ip_jcifs.
                    if (TextUtils.isEmpty(this.sourceName)) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 2;
                        setHostDetectRunning(true);
                    }
                    // Message 64 is removed before 65 and the result are sent, the same order used
                    // by getDeviceByHost and finishTask.
                    this.handler.removeMessages(64);
                    this.handler.sendEmptyMessage(65);
                    this.handler.sendMessage(msg);
                }
            } else {
                if (this.scanType != 0) {
                    // Only a single-device check reports a miss, with message 94 and arg1 = 1.
                    // Misses from type 2 and type 3 tasks stay silent.
                    if (this.scanType == 1) {
                        this.handler.removeMessages(64);
                        this.handler.sendEmptyMessage(65);
                        Message msg = Message.obtain();
                        msg.what = 94;
                        msg.arg1 = 1;
                        this.handler.sendMessage(msg);
                    }
                } else if (this.cachedServer != null) {
                    // 端口探测任务扫描不到设备：从缓存中移除并通知刷新
                    SambaFileManager.getInstance().removeServer(this.cachedServer);
                    SambaScanner.sendDeviceChangeBroadcast();
                }
            }
        }

        /**
         * 从对应队列中移除此任务
         */
        public final void removeFromQueue() {
            // Type 2 and type 3 tasks have their own queues. Types 0 and 1 go through
            // removeScanTask, which also pushes back the timeout.
            if (this.scanType == 2) {
                SambaScanner.getInstance().removeHostDetectTask(this);
            } else if (this.scanType == 3) {
                SambaScanner.getInstance().removeAddDeviceTask(this);
            } else {
                SambaScanner.getInstance().removeScanTask(this);
            }
        }

        /**
         * 扫描完成后的善后处理：更新计数，全部完成时通知 UI
         */
        public final void finishTask() {
            // The task has usually been removed already in run. Removing it again does nothing
            // except restart the timeout for queue types 0 and 1.
            removeFromQueue();
            if (this.scanCounter != null) {
                // With 253 sweep tasks, the 253rd decrement reaches 0. The round ends only if
                // hasUnfinishedTasks, which also prunes finished tasks, finds none left.
                int remaining = this.scanCounter.decrementAndGet();
                FilesLogger.logInfo(TAG, "scanFinally = " + remaining + " ; " + SambaScanner.this.scanTasks.size());
                if (remaining <= 0 && !SambaScanner.getInstance().hasUnfinishedTasks()) {
                    SambaScanner.setScanning(false);
                    Message msg = Message.obtain();
                    msg.what = 19;
                    FilesLogger.logInfo(TAG, "send FileConstants.Local.QUERY_SAMBA_SERVER_OK message");
                    // The live servers list is sent, not a copy, followed by an empty message 21
                    // after message 19.
                    msg.obj = SambaScanner.this.servers;
                    this.handler.sendMessage(msg);
                    this.handler.sendEmptyMessage(21);
                }
            }
            if (this.hostDetectCounter != null) {
                int remaining = this.hostDetectCounter.decrementAndGet();
                FilesLogger.logInfo(TAG, "AddDevice:scanFinally = " + remaining);
                // The check is for exactly 0, so only the task that brings the count to 0 ends the
                // detection. It clears the flag, cancels the leftover type 2 tasks and sends
                // message 94 with arg1 = 2.
                if (remaining == 0) {
                    FilesLogger.logInfo(TAG, "add device by host detect finish");
                    SambaScanner.setHostDetectRunning(false);
                    // 取消剩余的按主机名检测任务
                    SambaScanner.getInstance().cancelHostDetectTasks();
                    this.handler.removeMessages(64);
                    this.handler.sendEmptyMessage(65);
                    Message msg = Message.obtain();
                    msg.what = 94;
                    msg.arg1 = 2;
                    this.handler.sendMessage(msg);
                }
            }
        }

        /**
         * Returns the port that answered as text for log lines, or an empty string when no device
         * was found.
         */
        public final String serverIdOf(FileInfo3 device) {
            if (device != null) {
                return String.valueOf(device.getPort());
            }
            return "";
        }
    }

    /**
     * 超时处理器：超时后若仍有未完成任务，则取消扫描
     */
    public static class ScanHandler extends Handler {
        /**
         * The handler keeps a strong reference to its owner, and its owner is the scanner that
         * created it.
         */
        public final SambaScanner owner;

        public ScanHandler(SambaScanner owner) {
            // Bound to the main looper, so the timeout check and the cancellation run on the UI
            // thread.
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 扫描超时消息
            if (msg.what == 1) {
                FilesLogger.logInfo(TAG, "task is timeout ,finish scan");
                // Only the flag is cleared and the tasks cancelled. No message 19 is sent from
                // here, and running tasks finish on their own.
                if (owner != null && owner.hasUnfinishedTasks()) {
                    owner.cancelScanTasks();
                    setScanning(false);
                }
            }
        }
    }
}
