/*
 * Starts the application process: attachBaseContext registers receivers for locale changes and
 * account-removal broadcasts, then onCreate runs the init steps in a fixed sequence. initContext
 * sets up the context holders and manager registry first; services, activity callbacks, the
 * language plugin and router registration follow. initModule finishes with logging, lifecycle
 * callbacks, initCommon (SDKs, push, event bus, AGConnect, account status) and the module and
 * cloud-disk managers. The two nested receivers hand their broadcasts to the locale handler and to
 * the sign-out path.
 */
package com.huawei.hidisk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.android.hicloud.constant.NotifyConstants;
import com.huawei.android.hicloud.ui.ForcedUpgradeActivity;
import com.huawei.android.hicloud.ui.UpgradeEmptyActivity;
import com.huawei.android.hicloud.ui.UpgradePopNotificationActivity;
import com.huawei.feedback.log.AppLogManager;
import com.huawei.hidisk.cloud.CloudDiskManager;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.manager.FileManagerPowerKit;

import unnamed.ActivityCallbacks;
import unnamed.AccountManager3;
import unnamed.AccountUtils;
import unnamed.AppContext2;
import unnamed.AppContextHolder;
import unnamed.CloudUtil;
import unnamed.CommonUtil;
import unnamed.EmuiUtils;
import unnamed.FilesLogger;
import unnamed.LocaleChangeHandler;
import unnamed.FilesLogger;
import unnamed.ManagerRegistry;
import unnamed.ModuleManager;
import unnamed.NotifyCallback;
import unnamed.EventBus2;
import unnamed.PushManager;
import unnamed.SdkInitializer;
import unnamed.ServiceInitializer;
import unnamed.TimeoutHelper;

public class MainApplication extends Application {
    public LocaleChangedReceiver localeReceiver;
    public LanguagePlugin languagePlugin;
    public AccountLogOutReceiver accountLogOutReceiver;

    /**
     * Fills NotifyConstants' activity map so each short activity key maps to a fully qualified
     * class name; FileManager is registered under the key FileManagerActivity.
     */
    public static void registerNotifyActivities() {
        NotifyConstants.getActivityNameMap().put("UpgradePopNotificationActivity", UpgradePopNotificationActivity.class.getName());
        NotifyConstants.getActivityNameMap().put("UpgradeEmptyActivity", UpgradeEmptyActivity.class.getName());
        NotifyConstants.getActivityNameMap().put("ForcedUpgradeActivity", ForcedUpgradeActivity.class.getName());
        NotifyConstants.getActivityNameMap().put("FileManagerActivity", FileManager.class.getName());
    }

    public final void initCommon() {
        FilesLogger.i("MainApplication", "enter initCommon");
        SdkInitializer.init(getApplicationContext());
        FileManagerPowerKit.init(getApplicationContext());
        registerNotifyActivities();
        PushManager.getInstance().init(getApplicationContext());
        PushManager.getInstance().start(getApplicationContext());
        EventBus2.getInstance().register(new NotifyCallback());
        // AGConnect is initialized only when no instance exists yet, so running initCommon again
        // does not initialize it a second time.
        if (AGConnectInstance.getInstance() == null) {
            AGConnectInstance.initialize(getApplicationContext());
        }
        // The account manager is initialized before its status is set from the query and before
        // checkLoginAndBind runs.
        AccountManager3.getInstance().init();
        // Query with a 500 ms timeout, falling back to -1
        int intValue = TimeoutHelper.callWithTimeout(AccountUtils::queryStatus, 500L, -1);
        AccountManager3.getInstance().setStatus(intValue);
        // The stored account is checked against the HUAWEI ID's login state (cleared when signed out or changed).
        AccountManager3.getInstance().checkLoginAndBind(getApplicationContext());
        FilesLogger.i("MainApplication", "exit initCommon");
    }

    @Override
    public void attachBaseContext(Context context) {
        FilesLogger.i("MainApplication", "HomePage:attachBaseContext start");
        super.attachBaseContext(context);
        // Receivers are registered on the incoming base context here, before onCreate, so locale
        // and account-removal broadcasts are caught from the earliest point of the process.
        IntentFilter localeFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        localeReceiver = new LocaleChangedReceiver();
        context.registerReceiver(localeReceiver, localeFilter);
        accountLogOutReceiver = new AccountLogOutReceiver();
        IntentFilter logoutFilter = new IntentFilter("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        context.registerReceiver(accountLogOutReceiver, logoutFilter);
        FilesLogger.i("MainApplication", "HomePage:attachBaseContext end");
    }

    /**
     * Runs first in onCreate so AppContext2 and ManagerRegistry are set before the later steps;
     * initModule reads its lifecycle callbacks from this same registry.
     */
    public final void initContext() {
        FilesLogger.i("MainApplication", "enter initContext");
        AppContext2.init(getApplicationContext());
        ManagerRegistry.getInstance().init(getApplicationContext());
        FilesLogger.i("MainApplication", "exit initContext");
    }

    public final void initLanguagePlugin() {
        FilesLogger.i("MainApplication", "enter initLanguagePlugin");
        // The plugin instance is kept in a field and handed this Application through appOnCreate.
        languagePlugin = new LanguagePlugin();
        languagePlugin.appOnCreate(this);
        FilesLogger.i("MainApplication", "exit initLanguagePlugin");
    }

    public final void initModule() {
        FilesLogger.i("MainApplication", "enter initModule");
        AppLogManager.getInstance().init(getApplicationContext());
        // Both callback sets come from singletons prepared earlier: ManagerRegistry in initContext
        // and ActivityCallbacks in onCreate.
        registerActivityLifecycleCallbacks(ManagerRegistry.getInstance().getLifecycleCallbacks());
        registerActivityLifecycleCallbacks(ActivityCallbacks.getInstance().getLifecycleCallbacks());
        initCommon();
        // The context holder and module managers are set up after initCommon, so the account
        // status has already been queried when they init.
        AppContextHolder.getInstance().setContext(getApplicationContext());
        ModuleManager.getInstance().init(getApplicationContext());
        CloudDiskManager.getInstance().init(getApplicationContext());
        FilesLogger.i("MainApplication", "exit initModule");
    }

    /**
     * Runs before initModule, so CloudDiskManager registers its router and ModuleManager its
     * listener before either manager's init is called.
     */
    public final void initRouter() {
        FilesLogger.i("MainApplication", "enter initRouter");
        CloudDiskManager.getInstance().registerRouter();
        ModuleManager.getInstance().registerListener();
        FilesLogger.i("MainApplication", "exit initRouter");
    }

    @Override
    public void onCreate() {
        FilesLogger.i("MainApplication", "HomePage:onCreate start");
        super.onCreate();
        // Builds the log line "onCreate, EMUI Version: " followed by the EMUI API level.
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate, EMUI Version: ");
        sb.append(EmuiUtils.getEmuiApiLevel());
        FilesLogger.i("MainApplication", sb.toString());
        initContext();
        ServiceInitializer.init(getApplicationContext());
        ActivityCallbacks.getInstance().init(getApplicationContext());
        initLanguagePlugin();
        initRouter();
        initModule();
        FilesLogger.i("MainApplication", "HomePage:onCreate end");
    }

    /**
     * When the account-removal broadcast arrives, clears the stored online-view setting and runs
     * the HUAWEI ID's sign-out (CloudUtil.processHwidLogout).
     */
    public static class AccountLogOutReceiver extends BroadcastReceiver {
        public AccountLogOutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FilesLogger.logInfo("MainApplication", "edit doc AccountLogOutReceiver receive account logout");
            CommonUtil.OnlineViewSetting.clearOnlineViewWay();
            // Once, while the app holds the signed-in account: the sign-out's clear of the cloud
            // tables (DatabaseUtil.clearAllData) sends this broadcast again.
            if (AccountManager3.getInstance().isLoggedIn()) {
                CloudUtil.processHwidLogout(context, intent);
            }
        }
    }

    /**
     * Forwards each locale-change broadcast, with its context and intent, to LocaleChangeHandler.
     */
    public static class LocaleChangedReceiver extends BroadcastReceiver {
        public LocaleChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LocaleChangeHandler.handle(context, intent);
        }
    }
}
