package unnamed;

import android.content.Context;

import com.huawei.hidisk.presenter.file.logic.WiseFactoryManager;

/**
 * Eagerly created process-wide singleton.
 */
public class ModuleManager {
    public static ModuleManager instance = new ModuleManager();

    private static final AppWorkHandler sAppWorkHandler = new AppWorkHandler();

    /**
     * 管理上下文
     */
    public Context context;

    public boolean active = true;

    /**
     * 是否可用
     */
    public boolean enabled = true;

    public static ModuleManager getInstance() {
        return instance;
    }

    /**
     * init module
     *
     * @param appContext context
     */
    public void init(Context appContext) {
        FilesLogger.logInfo("FileManagerApplication", "HomePage:init start");
        // Stored before the calls below, which read this.context.
        this.context = appContext;
        AppManager.getInstance().init(appContext);
        AppManager.getInstance().loadNetSyncEnabled();
        // DrmHelper.process runs through the work handler, so init can return before it completes.
        sAppWorkHandler.runAsync(() -> initDelayed());
        AppUtils.applyActionBarStyle(ActionBarExUtils.getActionBar());
        // The flag is set only when the class is on the path and the device is not low-end.
        FileUtils.setFlag(FileUtils.hasClassOnPath(this.context,
                "com.huawei.libcore.io.ExternalStorageRandomAccessFile") &&
                !DeviceUtils.isLowEndDevice());
        WiseFactoryManager.getInstance(this.context).start();
        AudioPlayManager.getInstance().registerReceiver();
        FilesLogger.logInfo("FileManagerApplication", "HomePage:init end");
    }

    /**
     * register listener
     */
    public void registerListener() {
        FileManagerRouterImpl router = new FileManagerRouterImpl();
        ServiceLocator.getInstance().register(CloudService.class, router);
    }

    public static void initDelayed() {
        DrmHelper.process();
    }

    /**
     * pause and resume set both flags together; enable and activate set one each.
     */
    public void pause() {
        this.active = false;
        this.enabled = false;
    }

    public void resume() {
        this.active = true;
        this.enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        this.enabled = true;
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        this.active = true;
    }

    /** Sign-out of the sync account (HiSyncExiter): the modules stop working for it. */
    public void clear(Context context) {
        this.enabled = false;
    }

    /** The end of the sign-out: the modules stop. */
    public void stop(Context context) {
        this.active = false;
    }

    /** After the sign-out the modules stand as at start, ready for the next account. */
    public void reset() {
        resume();
    }

    /** The service a module registered for the type (ServiceLocator), or null. */
    public <T> T getService(Class<T> type) {
        return ServiceLocator.getInstance().getService(type);
    }
}
