/*
 * Holds app-wide state in one eagerly created instance and runs a one-time migration that copies
 * settings and lists from the cloud-drive app's content provider into local preferences and
 * stores. init stores the Context, loads the startup flags, version, build time and auto-sync
 * state, then passes a cache reset to FileDeleter.executor. isOnboardingDone calls
 * migrateIfFirstBoot, which imports data only on first boot, with the user unlocked and the
 * provider owned by a system app. It then marks get_cloud_sp so the import is not repeated. The
 * class also keeps the confirmed agreement versions as a JSON list, and a synchronized list of
 * IManageable callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hicloud.request.basic.bean.AgreementV2Info;
import com.huawei.hidisk.common.model.been.transfers.DownloadItem;
import com.huawei.hidisk.common.model.been.transfers.UploadItem;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppManager {
    /**
     * The single shared instance, built when the class loads; it is public and not final, and
     * getInstance returns whatever it currently holds.
     */
    public static AppManager instance = new AppManager();
    /**
     * Set by init or initContext; most methods reach preferences or the content provider through
     * it. Several null-check it, but the provider queries and agreement methods use it without a
     * check, so init must run first.
     */
    public Context context;
    /**
     * Cached copy of init_client/first_boot, which defaults to true when unset. It is refreshed by
     * loadInitState and migrateIfFirstBoot and cleared by confirmFirstBoot.
     */
    public boolean firstBoot;
    /**
     * Cached copy of init_client/first_manage_local, which defaults to false. It is rewritten by
     * isManageLocalConfirmed and the set and clear methods.
     */
    public boolean firstManageLocal;
    public String versionName = "";
    public String buildTime = "";
    public boolean netSyncEnabled = false;
    public boolean autoSyncEnabled = false;
    public boolean systemManagerInstalled;
    /**
     * Registered callbacks; every access in the shown methods goes through a synchronized method
     * of this instance.
     */
    public List<IManageable> manageables = new ArrayList();
    /**
     * Returned by shouldShowGuide and changed only by setShowFlag; nothing here persists it, so it
     * resets to false with each process.
     */
    public boolean showFlag = false;
    public ArrayList<String> selectedPaths = new ArrayList();

    /**
     * The context is stored first because every loader below reads it, whether through
     * this.context or getInstance().getContext().
     */
    public void init(Context context) {
        this.context = context;
        loadInitState();
        loadVersionName();
        loadBuildTime();
        loadAutoSyncEnabled();
        // The bitmap cache reset is passed to the executor rather than run inline, so init itself
        // does not call into the cache.
        FileDeleter.executor.execute(new Runnable() {
            public void run() {
                AppManager.flushPendingWork();
            }
        });
    }

    public final void loadInitState() {
        // Checked before the null test below; isSystemManagerPresent returns false for a null
        // context, so this field still gets a value.
        this.systemManagerInstalled = isSystemManagerPresent(this.context);
        if (this.context != null) {
            SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
            // A missing key reads as true, so a fresh install counts as first boot until something
            // writes false.
            this.firstBoot = prefs.getBoolean("first_boot", true);
            this.firstManageLocal = prefs.getBoolean("first_manage_local", false);
        }
    }

    /**
     * Returns true only when the package manager finds the package without throwing. A null
     * context, a missing package or any other exception all give false, and only the last two are
     * logged.
     */
    public final boolean isSystemManagerPresent(Context context) {
        boolean found = false;
        if (context != null) {
            try {
                // The package name is chosen by the AppConfig.IS_HONOR build flag.
                String pkg = AppConfig.IS_HONOR ? "com.hihonor.systemmanager" : "com.huawei.systemmanager";
                context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
                found = true;
            } catch (PackageManager.NameNotFoundException e) {
                FilesLogger.logError("AppManager", "getInnerReqThread NameNotFoundException");
            } catch (Exception e) {
                FilesLogger.logError("AppManager", "unknown exception： " + e.getMessage());
            }
        }
        return found;
    }

    /**
     * Onboarding counts as done when the first-boot flag is cleared, after any pending migration
     * has run. Otherwise it depends on the stored manage-local confirmation. migrateIfFirstBoot
     * runs first so that a first_boot value imported from the provider can finish onboarding with
     * no further prompt.
     */
    public boolean isOnboardingDone() {
        if (migrateIfFirstBoot()) {
            return true;
        }
        return isManageLocalConfirmed();
    }

    /**
     * Returns the negation of the first-boot flag. With a context and an unlocked user, the flag
     * is re-read from storage, and the one-time import may run before the result is computed. With
     * a locked user the flag is re-read but no import is tried. With no context, the cached field
     * is used unchanged.
     */
    public boolean migrateIfFirstBoot() {
        if (this.context != null) {
            SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
            if (prefs != null) {
                this.firstBoot = prefs.getBoolean("first_boot", true);
                // Protected storage for a locked user can't be trusted to hold the migrated data,
                // so no import is tried until the user unlocks.
                if (DeviceUtils.isUserUnlocked(this.context)) {
                    boolean getCloudSp = prefs.getBoolean("get_cloud_sp", false);
                    boolean isTargetAppSystemApp = DeviceUtils.isTargetAppSystemApp(Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_setting_data"), this.context);
                    FilesLogger.logInfo("AppManager", "mWaitConfirmAgreement : " + this.firstBoot + ", readHiDisk: " + getCloudSp + ", isTargetAppSystemApp: " + isTargetAppSystemApp);
                    // One-time migration of data from the cloud drive provider
                    if (this.firstBoot && !this.firstManageLocal && !getCloudSp && isTargetAppSystemApp) {
                        boolean clone = RecentFileUtil.isClone();
                        // Settings are copied synchronously on this thread and commit the
                        // provider's first_boot value into init_client. The flag is re-read from
                        // that store once all the syncs return.
                        syncSettingsFromHiDisk(clone);
                        syncShieldSourceData(clone);
                        loadBookmarks();
                        // Each sync step catches its own exceptions, so a failed query is only
                        // logged and the sequence goes on to the get_cloud_sp write.
                        fetchUploadListFromHidisk();
                        fetchDownloadListFromHidisk();
                        fetchCloudInfoListFromHidisk();
                        syncQuickAccessMoved(clone);
                        syncSourceDataFromDisk();
                        SharedPreferences.Editor editor = prefs.edit();
                        if (editor != null) {
                            // Committed whether or not each import step succeeded, so a failed
                            // step is not retried on a later launch.
                            editor.putBoolean("get_cloud_sp", true);
                            editor.commit();
                        }
                        // Re-read because syncSettingsFromHiDisk may have overwritten first_boot
                        // with the provider's value, and the return value must reflect it.
                        this.firstBoot = prefs.getBoolean("first_boot", true);
                        RecentFileUtil.setNeedSyncFromHiDisk(false);
                    }
                } else {
                    FilesLogger.logInfo("AppManager", "user locked cann't migrate");
                    return !this.firstBoot;
                }
            }
        }
        return !this.firstBoot;
    }

    public final void loadBookmarks() {
        // The query runs inside a Runnable given to FileDeleter.execute. Each row becomes one
        // bookmark in the provider's sort order: file_type descending, then _id descending.
        FileDeleter.execute(new Runnable() {
            public void run() {
                Cursor c = null;
                Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_bookmark_data");
                String[] projection = new String[]{"file_name", "file_path", "file_type"};
                try {
                    c = AppManager.this.context.getContentResolver().query(uri, projection, null, null, "file_type DESC ,_id DESC");
                    if (c != null && c.moveToFirst()) {
                        do {
                            // Indices 0 to 2 follow the projection order above: name, path, type.
                            String fileName = c.getString(0);
                            String filePath = c.getString(1);
                            int filetype = c.getInt(2);
                            BookMarkManager.getInstance().addBookMarkEntry(fileName, filePath, filetype, null);
                        } while (c.moveToNext());
                    }
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    FilesLogger.logError("AppManager", "getBookMarkFromHiDisk error: " + e.toString());
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
        });
    }

    /**
     * Skipped entirely for a clone. Otherwise only the first row is read, and each column is
     * copied as a string into recent_shield_preference under the column's own name. For example, a
     * row with columns a="1" and b="x" writes the keys a and b.
     */
    public final void syncShieldSourceData(boolean clone) {
        Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_shield_source_data");
        if (!clone) {
            Cursor cursor = null;
            try {
                cursor = this.context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getColumnCount();
                    for (int i = 0; i < count; i++) {
                        String key = cursor.getColumnName(i);
                        String value = cursor.getString(i);
                        FilesLogger.logDebug("AppManager", "getShieldSource key: " + key + ", getShieldSource value: " + value);
                        PrefsUtil.putString(this.context, "recent_shield_preference", key, value);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                FilesLogger.logError("AppManager", "getShieldSource error: " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }

    /**
     * Reads one settings row from the provider and writes it into several local preference files.
     * Every value is read before the first write, so a failure while reading leaves all the
     * preferences untouched. A failure part-way through the writes leaves the earlier writes in
     * place; both cases are only logged.
     */
    public final void syncSettingsFromHiDisk(boolean clone) {
        FilesLogger.logInfo("AppManager", "getDataFromHiDisk ");
        Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_setting_data");
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Boolean settings come back from the provider as text and count as true only for
                // the exact string "true"; null or any other text gives false.
                boolean isWifi = "true".equals(cursor.getString(cursor.getColumnIndex("setting_wifi")));
                boolean isFilterPic = "true".equals(cursor.getString(cursor.getColumnIndex("setting_filter_picture")));
                boolean isShowSysFile = "true".equals(cursor.getString(cursor.getColumnIndex("show_system_file")));
                boolean isShowNoMedialFile = "true".equals(cursor.getString(cursor.getColumnIndex("show_nomedia_file")));
                int size_image_custom = cursor.getInt(cursor.getColumnIndex("image_custom_size"));
                int size_imageOption = cursor.getInt(cursor.getColumnIndex("size_image_option"));
                boolean wFirstBoot = "true".equals(cursor.getString(cursor.getColumnIndex("first_boot")));
                boolean notice_confirmUpgrade = "true".equals(cursor.getString(cursor.getColumnIndex("confirm_upgrade")));
                boolean notice_clickBack = "true".equals(cursor.getString(cursor.getColumnIndex("click_back")));
                long notice_clickUpgradeLaterTime = cursor.getLong(cursor.getColumnIndex("click_upgrade_later_time"));
                boolean dialog_isPop = "true".equals(cursor.getString(cursor.getColumnIndex("IFPOP")));
                int guide_currentPage1 = cursor.getInt(cursor.getColumnIndex("currentPage1"));
                int guide_currentPage2 = cursor.getInt(cursor.getColumnIndex("currentPage2"));
                boolean guide_isPopWindow = "true".equals(cursor.getString(cursor.getColumnIndex("ifPopWindow")));
                boolean guide_isFirstUse = "true".equals(cursor.getString(cursor.getColumnIndex("ifFirstUse")));
                boolean isNeedNotify = "true".equals(cursor.getString(cursor.getColumnIndex("isNeedNotify")));
                boolean hasLogin = "true".equals(cursor.getString(cursor.getColumnIndex("hasLogin")));
                String path = cursor.getString(cursor.getColumnIndex("download_path"));
                boolean hasInit = "true".equals(cursor.getString(cursor.getColumnIndex("has_init")));
                int encryptMode = cursor.getInt(cursor.getColumnIndex("encrypt_mode"));
                String changesCursor = cursor.getString(cursor.getColumnIndex("changes_startCursor"));
                String tmpStartCursor = cursor.getString(cursor.getColumnIndex("temp_startCursor"));
                String tmpNextCursor = cursor.getString(cursor.getColumnIndex("temp_nextCursor"));
                String startCursor = cursor.getString(cursor.getColumnIndex("comparison_startCursor"));
                String nextCursor = cursor.getString(cursor.getColumnIndex("comparison_nextCursor"));
                String rootID = cursor.getString(cursor.getColumnIndex("root_file_id"));
                String pushToken = cursor.getString(cursor.getColumnIndex("push_token"));
                long syncAllTimestamp = cursor.getLong(cursor.getColumnIndex("sync_all_timestamp"));
                boolean forceComparison = "true".equals(cursor.getString(cursor.getColumnIndex("force_comparison_requested")));
                boolean isInsert = "true".equals(cursor.getString(cursor.getColumnIndex("bulk_insert_enable")));
                long syncEndSyncTime = cursor.getLong(cursor.getColumnIndex("sync_endSyncTime"));
                PrefsUtil.putBoolean(this.context, "MyPrefsFile", "setting_wifi", isWifi);
                PrefsUtil.putBoolean(this.context, "MyPrefsFile", "setting_filter_picture", isFilterPic);
                // For a clone, the display and image-size filter settings are not copied, while
                // Wi-Fi, filter-picture and the other settings still are.
                if (!clone) {
                    PrefsUtil.putBoolean(this.context, "MyPrefsFile", "show_system_file", isShowSysFile);
                    PrefsUtil.putBoolean(this.context, "MyPrefsFile", "show_nomedia_file", isShowNoMedialFile);
                    PrefsUtil.putInt(this.context, "image_filter_size", "image_custom_size", size_image_custom);
                    PrefsUtil.putInt(this.context, "image_filter_size", "size_image_option", size_imageOption);
                }
                PrefsUtil.putBoolean(this.context, "HwID", "isNeedNotify", isNeedNotify);
                PrefsUtil.putBoolean(this.context, "HwID", "hasLogin", hasLogin);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "changes_startCursor", changesCursor);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "temp_startCursor", tmpStartCursor);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "temp_nextCursor", tmpNextCursor);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "comparison_startCursor", startCursor);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "comparison_nextCursor", nextCursor);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "root_file_id", rootID);
                PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "push_token", pushToken);
                PrefsUtil.saveLong(this.context, "cloud_disk_sync_config", "sync_all_timestamp", syncAllTimestamp);
                PrefsUtil.saveBoolean(this.context, "cloud_disk_sync_config", "force_comparison_requested", forceComparison);
                PrefsUtil.saveBoolean(this.context, "cloud_disk_sync_config", "bulk_insert_enable", isInsert);
                PrefsUtil.saveLong(this.context, "cloud_disk_sync_config", "sync_endSyncTime", syncEndSyncTime);
                // This column is optional. getColumnIndex returns -1 when it is absent, and the
                // value is copied only when the column exists.
                if (cursor.getColumnIndex("last_comparison_startCursor") != -1) {
                    PrefsUtil.saveString(this.context, "cloud_disk_sync_config", "last_comparison_startCursor", cursor.getString(cursor.getColumnIndex("last_comparison_startCursor")));
                }
                applySortSettings(cursor);
                applyDocumentFilterSettings(cursor);
                applyImageFilterSettings(cursor);
                applyVideoFilterSettings(cursor);
                applyAudioFilterSettings(cursor);
                applyCompressFilterSettings(cursor);
                // Writing first_boot here is what lets migrateIfFirstBoot's re-read pick up the
                // provider's value.
                SharedPreferences.Editor editor = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).edit();
                editor.putBoolean("first_boot", wFirstBoot);
                editor.commit();
                PrefsUtil.putBoolean(this.context, "init_client", "confirm_upgrade", notice_confirmUpgrade);
                PrefsUtil.putBoolean(this.context, "init_client", "click_back", notice_clickBack);
                PrefsUtil.putLong(this.context, "init_client", "click_upgrade_later_time", notice_clickUpgradeLaterTime);
                PrefsUtil.saveInt(this.context, "cloudbacksettings", "encrypt_mode", encryptMode);
                // Guide values are stored under local keys that differ from some of the provider
                // column names. Readers of MyGuideWin must use these local keys.
                SharedPreferences.Editor guideEditor = SpUtil.getProtectedSharedPreferences(this.context, "MyGuideWin", 0).edit();
                guideEditor.putBoolean("IFPOP", dialog_isPop);
                guideEditor.putInt("currentPage1_120100300", guide_currentPage1);
                guideEditor.putInt("currentPage2", guide_currentPage2);
                guideEditor.putBoolean("ifPopWindow_120100300", guide_isPopWindow);
                guideEditor.putBoolean("ifFirstUse", guide_isFirstUse);
                guideEditor.commit();
                // The download path and its has_init flag are stored only together, and only when
                // the provider gives a non-empty path. A null or empty path leaves any existing
                // local value in place.
                if (!TextUtils.isEmpty(path)) {
                    PrefsUtil.putString(this.context, "download_save_path", "download_path", path);
                    PrefsUtil.putBoolean(this.context, "download_save_path", "has_init", hasInit);
                }
                // Network settings are applied last. The clone flag is passed on so that part of
                // them can be skipped there too.
                applyNetworkSettings(cursor, clone);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FilesLogger.logError("AppManager", "getDataFromHiDisk error: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * For a clone, nothing is queried and only a log line is written. Otherwise a Runnable given
     * to FileDeleter.execute reads only the first row, and marks quick access as moved when its
     * column reads "true".
     */
    public final void syncQuickAccessMoved(boolean clone) {
        if (clone) {
            FilesLogger.logInfo("AppManager", "OriginalMoved clone continue");
        } else {
            FileDeleter.execute(new Runnable() {
                public void run() {
                    Cursor c = null;
                    Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_quick_access_moved");
                    try {
                        c = AppManager.this.context.getContentResolver().query(uri, null, null, null, null);
                        if (c != null) {
                            FilesLogger.logInfo("AppManager", "cursor count: " + c.getCount());
                        }
                        // On a fresh cursor, moveToNext moves to the first row, so this branch
                        // also covers an empty result.
                        if (c == null || !c.moveToNext()) {
                            FilesLogger.logInfo("AppManager", "getQuickAccessOriginalMoved cursor is null or none");
                        } else {
                            boolean originalMoved = "true".equals(c.getString(c.getColumnIndex("quick_access_original_moved")));
                            FilesLogger.logInfo("AppManager", "originalQuickAccessMoved: " + originalMoved);
                            if (originalMoved) {
                                RecentFileUtil.setQuickAccessMoved();
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                    } catch (Exception e) {
                        FilesLogger.logError("AppManager", "getQuickAccessOriginalMoved error: " + e.toString());
                        if (c != null) {
                            c.close();
                        }
                    } catch (Throwable th) {
                        if (c != null) {
                            c.close();
                        }
                        throw th;
                    }
                }
            });
        }
    }

    /**
     * Reads the provider's per-source rows that allow upload or have a positive sort type, and
     * condenses them into two strings. The upload-confirm string is always saved once the cursor
     * has rows. The sort string is saved only when isDownloadAuthFirst holds and this is not a
     * clone. A null or empty cursor saves nothing.
     */
    public final void syncSourceDataFromDisk() {
        FilesLogger.logInfo("AppManager", "getSourceDataFromDisk ");
        FileDeleter.execute(new Runnable() {
            public void run() {
                String selection = "support_upload= 1 OR bean_sort > 0";
                Cursor cursor = null;
                Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_source_data");
                try {
                    cursor = AppManager.this.context.getContentResolver().query(uri, null, selection, null, null);
                    if (cursor != null) {
                        FilesLogger.logInfo("AppManager", "cursor count: " + cursor.getCount());
                    }
                    StringBuilder clearTimestampSortOptionsFile = new StringBuilder();
                    StringBuilder clearSuggestFileManagerSpaces = new StringBuilder();
                    if (!(cursor == null || cursor.getCount() == 0)) {
                        while (cursor.moveToNext()) {
                            int clickCancelIndex = cursor.getColumnIndex("click_cancel");
                            int fileParentIndex = cursor.getColumnIndex("file_pkg");
                            int fileSortTypeIndex = cursor.getColumnIndex("bean_sort");
                            int isClick = cursor.getInt(clickCancelIndex);
                            int clickAuthorizedIndex = cursor.getColumnIndex("upload_confirm");
                            int uploadCategoryIndex = cursor.getColumnIndex("upload_category");
                            int beanDeletedIndex = cursor.getColumnIndex("bean_deleted");
                            int receiveDownloadIndex = cursor.getColumnIndex("receive_download");
                            FilesLogger.logInfo("AppManager", "receiveDownloadIndex: " + receiveDownloadIndex);
                            // Rows whose receive_download column exists and equals 1 are skipped
                            // completely, including the click-cancel update.
                            if (receiveDownloadIndex == -1 || cursor.getInt(receiveDownloadIndex) != 1) {
                                boolean isBeanDeleted = false;
                                // bean_deleted is consulted only when the receive_download column
                                // is absent. When that column exists, a row reaching here is never
                                // treated as deleted.
                                if (receiveDownloadIndex == -1) {
                                    if (cursor.getInt(beanDeletedIndex) == 1) {
                                        isBeanDeleted = true;
                                    }
                                }
                                String parent = cursor.getString(fileParentIndex);
                                int isClickAuth = cursor.getInt(clickAuthorizedIndex);
                                int sortType = cursor.getInt(fileSortTypeIndex);
                                String uploadCategory = cursor.getString(uploadCategoryIndex);
                                // A sort entry is "parent,sortType/". For example, parent "a" with
                                // bean_sort 2 appends "a,2/". Rows with a sort type of 0 or less,
                                // or marked deleted, add nothing.
                                if (!(sortType <= 0 || isBeanDeleted)) {
                                    clearTimestampSortOptionsFile.append(parent);
                                    clearTimestampSortOptionsFile.append(",");
                                    clearTimestampSortOptionsFile.append(sortType);
                                    clearTimestampSortOptionsFile.append("/");
                                }
                                // An upload-confirm entry is "parent/category;". For example,
                                // parent "b" with upload_confirm 1 and category "x" appends
                                // "b/x;".
                                if (isClickAuth > 0) {
                                    clearSuggestFileManagerSpaces.append(parent);
                                    clearSuggestFileManagerSpaces.append("/");
                                    clearSuggestFileManagerSpaces.append(uploadCategory);
                                    clearSuggestFileManagerSpaces.append(";");
                                }
                                RecentFileUtil.setAutoUploadClickCancel(parent, isClick);
                            }
                        }
                        // Saved once after the loop, so it holds all the rows; it can be empty if
                        // none had a positive upload_confirm.
                        RecentFileUtil.setUploadConfirm(clearSuggestFileManagerSpaces.toString());
                        boolean isOriginalClone = RecentFileUtil.isClone();
                        boolean isDownloadAuthFirst = RecentFileUtil.isDownloadAuthFirst();
                        if (isDownloadAuthFirst && !isOriginalClone) {
                            RecentFileUtil.setOriginalSortOrder(clearTimestampSortOptionsFile.toString());
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    FilesLogger.logError("AppManager", "getOriginalConfig error: " + e.toString());
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
        });
    }

    /**
     * Runs only when the provider's InitSort column reads "true". All five sort values then go
     * through one editor and one commit, so they are stored together.
     */
    public final void applySortSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("InitSort")))) {
            boolean cbInitCategoryFolder = "true".equals(cursor.getString(cursor.getColumnIndex("InitCategoryFolder")));
            boolean cbInitStorageFolder = "true".equals(cursor.getString(cursor.getColumnIndex("InitStorageFolder")));
            boolean cbIsShowGrid = "true".equals(cursor.getString(cursor.getColumnIndex("isShowGrid")));
            long allSortInfo = cursor.getLong(cursor.getColumnIndex("allSortInfo"));
            SpUtil.getProtectedSharedPreferences(this.context, "sortInfo", 0).edit().putBoolean("InitSort", true).putBoolean("InitCategoryFolder", cbInitCategoryFolder).putBoolean("InitStorageFolder", cbInitStorageFolder).putBoolean("isShowGrid", cbIsShowGrid).putLong("allSortInfo", allSortInfo).commit();
        }
    }

    /**
     * Like the other filter helpers, it reads preferences through getInstance().getContext()
     * rather than this.context. It copies values only when the provider marks document filters as
     * initialized, and writes hasInit true with them.
     */
    public final void applyDocumentFilterSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("dochasInit")))) {
            SharedPreferences prefs = PrefsUtil.getPreferences(getInstance().getContext(), "documentFilter");
            if (prefs != null) {
                prefs.edit().putBoolean("hasInit", true).putInt("switchType", cursor.getInt(cursor.getColumnIndex("docswitchType"))).putInt("switchSuggestion", cursor.getInt(cursor.getColumnIndex("docswitchSuggestion"))).commit();
            }
        }
    }

    /**
     * Image filters carry only a switch type, with no suggestion value, unlike the document, video
     * and audio filters.
     */
    public final void applyImageFilterSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("imagehasInit")))) {
            SharedPreferences prefs = PrefsUtil.getPreferences(getInstance().getContext(), "imageFilter");
            if (prefs != null) {
                prefs.edit().putBoolean("hasInit", true).putInt("switchType", cursor.getInt(cursor.getColumnIndex("imageswitchType"))).commit();
            }
        }
    }

    public final void applyVideoFilterSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("videohasInit")))) {
            SharedPreferences prefs = PrefsUtil.getPreferences(getInstance().getContext(), "videoFilter");
            if (prefs != null) {
                prefs.edit().putBoolean("hasInit", true).putInt("switchType", cursor.getInt(cursor.getColumnIndex("videoswitchType"))).putInt("switchSuggestion", cursor.getInt(cursor.getColumnIndex("videoswitchSuggestion"))).commit();
            }
        }
    }

    public final void applyAudioFilterSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("audiohasInit")))) {
            SharedPreferences prefs = PrefsUtil.getPreferences(getInstance().getContext(), "audioFilter");
            if (prefs != null) {
                prefs.edit().putBoolean("hasInit", true).putInt("switchType", cursor.getInt(cursor.getColumnIndex("audioswitchType"))).putInt("switchSuggestion", cursor.getInt(cursor.getColumnIndex("audioswitchSuggestion"))).commit();
            }
        }
    }

    /**
     * Compressed-file filters, like image filters, copy only the switch type.
     */
    public final void applyCompressFilterSettings(Cursor cursor) {
        if ("true".equals(cursor.getString(cursor.getColumnIndex("compresshasInit")))) {
            SharedPreferences prefs = PrefsUtil.getPreferences(getInstance().getContext(), "compressFilter");
            if (prefs != null) {
                prefs.edit().putBoolean("hasInit", true).putInt("switchType", cursor.getInt(cursor.getColumnIndex("compressswitchType"))).commit();
            }
        }
    }

    /**
     * All three values are read up front. For a clone, only the auto-switch-on-network-change
     * setting is applied, and the mobile-network permission and network type are left unchanged.
     */
    public final void applyNetworkSettings(Cursor cursor, boolean clone) {
        boolean isAllow = "true".equals(cursor.getString(cursor.getColumnIndex("setting_sync_using_mobile_network")));
        int selectedNetworkType = cursor.getInt(cursor.getColumnIndex("setting_network"));
        boolean isAutoSyncWhenNetworkChange = "true".equals(cursor.getString(cursor.getColumnIndex("setting_auto_network")));
        if (!clone) {
            CommonUtil.NetworkSetting.setSyncUsingMobileNetwork(isAllow);
            CommonUtil.NetworkSetting.setNetworkType(selectedNetworkType);
        }
        CommonUtil.NetworkSetting.setAutoNetwork(isAutoSyncWhenNetworkChange);
    }

    /**
     * The cached flag is always cleared, but the stored flag is written only when isConfirm is
     * true. With false, a later loadInitState or migrateIfFirstBoot reads the stored flag again
     * and can bring first boot back.
     */
    public void confirmFirstBoot(boolean isConfirm) {
        this.firstBoot = false;
        if (isConfirm && this.context != null) {
            SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).edit().putBoolean("first_boot", false).commit();
        }
    }

    /**
     * Refreshes the cached field from storage when a context is present, otherwise it returns the
     * cached value. Either way the result is logged.
     */
    public boolean isManageLocalConfirmed() {
        if (this.context != null) {
            SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
            if (prefs != null) {
                this.firstManageLocal = prefs.getBoolean("first_manage_local", false);
            }
        }
        FilesLogger.logInfo("AppManager", "isManageLocalConfirmed: " + this.firstManageLocal);
        return this.firstManageLocal;
    }

    public void setManageLocalConfirmed() {
        this.firstManageLocal = true;
        if (this.context != null) {
            SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).edit().putBoolean("first_manage_local", true).commit();
        }
    }

    public void clearManageLocalConfirmed() {
        this.firstManageLocal = false;
        if (this.context != null) {
            SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).edit().putBoolean("first_manage_local", false).commit();
        }
    }

    public boolean isSystemManagerInstalled() {
        return this.systemManagerInstalled;
    }

    public boolean isAutoSyncEnabled() {
        return this.autoSyncEnabled;
    }

    /**
     * The state is read once here, during init. isAutoSyncEnabled returns this snapshot without
     * reading it again.
     */
    public void loadAutoSyncEnabled() {
        this.autoSyncEnabled = DeviceUtils.isAutoSyncEnabled();
    }

    /**
     * Passes the new state to the provider through a query call. The boolean becomes the selection
     * string "true" or "false", and the returned cursor is closed without being read.
     */
    public void setAutoUploadData(boolean isOpen) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/set_file_auto_upload_data");
            cursor = this.context.getContentResolver().query(uri, null, String.valueOf(isOpen), null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FilesLogger.logError("AppManager", "getSettingDataFromCloudDrive error: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Copies the provider's first-row auto-upload flag into sp_auto_upload twice: once through
     * PrefsUtil, then through the protected preferences with apply, which writes asynchronously. A
     * null or empty cursor leaves both unchanged.
     */
    public void loadAutoUploadSetting() {
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_auto_upload_data");
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                boolean isOpen = "true".equals(cursor.getString(cursor.getColumnIndex("key_auto_upload")));
                PrefsUtil.putBoolean(this.context, "sp_auto_upload", "key_auto_upload", isOpen);
                SharedPreferences.Editor editor = SpUtil.getProtectedSharedPreferences(this.context, "sp_auto_upload", 0).edit();
                if (editor != null) {
                    editor.putBoolean("key_auto_upload", isOpen).apply();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FilesLogger.logError("AppManager", "getSettingDataFromCloudDrive error: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public boolean isNetSyncEnabled() {
        return this.netSyncEnabled;
    }

    /** The cloud sync switch, as loadNetSyncEnabled read it. */
    public boolean getCloudSyncFlag() {
        return isNetSyncEnabled();
    }

    /** The user agreed to the terms (the onboarding is done). */
    public boolean isTermsAgreed() {
        return isOnboardingDone();
    }

    /**
     * Same result as isTermsAgreed: it goes through isOnboardingDone, so it can also start the
     * first-boot migration.
     */
    public boolean isAgreedTerms() {
        return isOnboardingDone();
    }

    /** The version of the terms the user confirmed, or null when none. */
    public String getTermsConfig() {
        return getAgreementConfirmedVersion();
    }

    /**
     * Returns the confirmed agreement version through getTermsConfig. getAgreementConfirmedVersion
     * returns "0", not null, when no "latest" entry is found.
     */
    public String getUserInfo() {
        return getTermsConfig();
    }

    /** The user has agreed to the terms, so the features that reach the cloud may run. */
    public boolean isSetupNeeded() {
        // Each of these boolean checks calls isOnboardingDone, so any of them can start the
        // one-time migration on the calling thread the first time it qualifies.
        return isOnboardingDone();
    }

    public boolean isSplitModeEnabled() {
        return FileNavigationUtils.isSplitModeEnabled();
    }

    /** The category guide is to be shown (setShowFlag). */
    public boolean shouldShowGuide() {
        return showFlag;
    }

    /** The key-param header check asks the server, so it runs only once the terms are agreed. */
    public boolean isKeyParamCheckEnabled() {
        return isOnboardingDone();
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Not called from init, so netSyncEnabled stays false until something calls this.
     */
    public void loadNetSyncEnabled() {
        this.netSyncEnabled = DeviceUtils.isNetSyncEnabled();
    }

    public Context getContext() {
        return this.context;
    }

    public void loadVersionName() {
        // Reads through the singleton's context, which init has already set when it calls this.
        this.versionName = DeviceUtils.getVersionName(getInstance().getContext());
    }

    /**
     * Reads the buildTime meta-data string of the app's own package. If the package is not found,
     * or the metaData bundle is null, the exception is caught and logged and buildTime keeps its
     * previous value. If the key is missing, Bundle.getString returns null, and that null is
     * stored.
     */
    public void loadBuildTime() {
        Context context = getInstance().getContext();
        try {
            // Without GET_META_DATA, metaData is null.
            this.buildTime = context.getPackageManager().getApplicationInfo(HiDiskCommonUtil.getAppPackageName(), PackageManager.GET_META_DATA).metaData.getString("buildTime");
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.logInfo("AppManager", "getMeta ERROR --> " + e.toString());
        } catch (RuntimeException ert) {
            FilesLogger.logInfo("AppManager", "getMeta ERROR --> " + ert.toString());
        }
    }

    /**
     * The same callback can be added more than once; the list allows duplicates.
     */
    public synchronized void addManageable(IManageable transferable) {
        this.manageables.add(transferable);
    }

    public synchronized void removeManageable(Activity activity) {
        this.manageables.remove(activity);
    }

    /**
     * Returns true when some registered callback reports an activity whose simple class name is
     * exactly "jk0". The match is by string, so a class with a different simple name never counts.
     */
    public synchronized boolean hasManageableActivity() {
        for (IManageable manageable : this.manageables) {
            if (manageable != null) {
                Object activityObj = manageable.getActivityObject();
                // Matched by the activity's simple class name
                if (activityObj != null && "jk0".equals(activityObj.getClass().getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds this instance's lock during every onFinishAll callback. A callback that adds or
     * removes manageables on this same thread would change the list during this for-each and cause
     * a ConcurrentModificationException.
     */
    public synchronized void notifyAllFinished() {
        for (IManageable manageable : this.manageables) {
            if (manageable != null) {
                manageable.onFinishAll();
            }
        }
    }

    /**
     * Sets the context only the first time a non-null one is given; later calls never replace it.
     */
    public void initContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context;
        }
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Static so that init's Runnable can call it without an instance.
     */
    public static void flushPendingWork() {
        DiskBitmapCache.getInstance().reset();
    }

    /**
     * Stores a fresh agreement list holding a single "latest" entry, replacing any earlier
     * history, then records the check time. A version of "0", the value
     * getAgreementConfirmedVersion returns when nothing is confirmed, is replaced by the stored
     * init version, or by the fixed default when none is stored.
     */
    public void saveAgreement(String version) {
        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
        if (version.equals("0")) {
            version = sp.getString("agreements_init_version", String.valueOf(20211230L));
        }
        long currentTime = System.currentTimeMillis();
        List<AgreementV2Info> infoList = new ArrayList();
        infoList.add(new AgreementV2Info("latest", version, true, currentTime));
        sp.edit().putString("agreements", new Gson().toJson(infoList)).commit();
        saveAgreementCheckTime();
    }

    /**
     * Appends a new "latest" entry and renames the first previous "latest" to "history". For
     * example, [latest v1] becomes [history v1, latest v2]. When the stored text fails to parse,
     * the list is still the empty one created above, because the failed assignment never happened,
     * so only the new entry is saved.
     */
    public void updateAgreementConfirmedInfo(long version) {
        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
        String originInfo = sp.getString("agreements", "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        List<AgreementV2Info> agreementV2InfoList = new ArrayList();
        try {
            agreementV2InfoList = (List) gson.fromJson(originInfo, new TypeToken<List<AgreementV2Info>>() {
            }.getType());
            AgreementV2Info agreementV2Info = null;
            if (!(agreementV2InfoList == null || agreementV2InfoList.isEmpty())) {
                Iterator it = agreementV2InfoList.iterator();
                while (it.hasNext()) {
                    AgreementV2Info object = (AgreementV2Info) it.next();
                    if (object.getName().equals("latest")) {
                        agreementV2Info = object;
                        break;
                    }
                }
            }
            if (agreementV2Info != null) {
                agreementV2Info.setName("history");
            }
        } catch (JsonSyntaxException error) {
            FilesLogger.logError("AppManager", "updateAgreementConfirmedInfo error: " + error.toString());
        } finally {
            // The finally block runs on success and on a parse failure. A stored value that parses
            // to null is replaced here, so the new entry always has a list to join.
            if (agreementV2InfoList == null) {
                agreementV2InfoList = new ArrayList();
            }
            agreementV2InfoList.add(new AgreementV2Info("latest", String.valueOf(version), true, System.currentTimeMillis()));
            sp.edit().putString("agreements", gson.toJson(agreementV2InfoList)).commit();
        }
    }

    /**
     * Returns the version of the first entry named "latest". It returns "0" when the list is null
     * or empty, has no such entry, or fails to parse.
     */
    public String getAgreementConfirmedVersion() {
        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
        String originInfo = sp.getString("agreements", "");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            List<AgreementV2Info> agreementV2InfoList = (List) gson.fromJson(originInfo, new TypeToken<List<AgreementV2Info>>() {
            }.getType());
            if (!(agreementV2InfoList == null || agreementV2InfoList.isEmpty())) {
                for (AgreementV2Info cur : agreementV2InfoList) {
                    if (cur.getName().equals("latest")) {
                        return cur.getVersion();
                    }
                }
            }
            return "0";
        } catch (JsonSyntaxException error) {
            FilesLogger.logError("AppManager", "getAgreementConfirmedInfo error: " + error.toString());
            return "0";
        }
    }

    /**
     * Returns 0 when no check time has been saved yet.
     */
    public long getAgreementCheckTime() {
        return SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).getLong("agreements_check_time", 0);
    }

    public void saveAgreementCheckTime() {
        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
        long currentTime = System.currentTimeMillis();
        sp.edit().putLong("agreements_check_time", currentTime).commit();
    }

    /**
     * An init version of 0 is replaced by the fixed default before it is stored. The value is
     * stored as a string because saveAgreement reads it back with getString.
     */
    public void saveAgreementInitVersion(long initVersion) {
        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0);
        if (initVersion == 0) {
            initVersion = 20211230;
        }
        sp.edit().putString("agreements_init_version", String.valueOf(initVersion)).commit();
    }

    public void setAgreementDialogShown(boolean isRequest) {
        SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).edit().putBoolean("agr_is_dialog_show", isRequest).commit();
    }

    public boolean isAgreementDialogShown() {
        return SpUtil.getProtectedSharedPreferences(this.context, "init_client", 0).getBoolean("agr_is_dialog_show", false);
    }

    public String getBuildTime() {
        return this.buildTime;
    }

    /**
     * The query runs in a Runnable given to FileDeleter.submit. Every row is turned into a
     * DownloadItem, and the list goes to TransferRepository only when at least one row exists. A
     * null resolver skips the query.
     */
    public final void fetchDownloadListFromHidisk() {
        FilesLogger.logInfo("AppManager", "getDownloadListFromHidisk start");
        FileDeleter.submit(new Runnable() {
            public void run() {
                Cursor c = null;
                Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_download_list");
                try {
                    ContentResolver resolver = AppManager.this.context.getContentResolver();
                    if (resolver != null) {
                        c = resolver.query(uri, null, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            ArrayList<DownloadItem> downloadItemList = new ArrayList<>();
                            do {
                                downloadItemList.add(AppManager.readDownloadItem(AppManager.this, c));
                            } while (c.moveToNext());
                            TransferRepository.getInstance(AppManager.this.context).saveDownloadList(downloadItemList);
                        }
                        if (c != null) {
                            c.close();
                        }
                    }
                } catch (Exception e) {
                    FilesLogger.logError("AppManager", "getDownloadListFromHidisk error: " + e.toString());
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
        });
    }

    /**
     * Reads only the cursor's current row and does not move the cursor; the caller does the
     * iteration. Each provider column maps onto the setter of the matching name.
     */
    public final DownloadItem buildDownloadItem(Cursor c) {
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setFileId(c.getString(c.getColumnIndex("fileId")));
        downloadItem.setIsAuto(c.getInt(c.getColumnIndex("isAuto")));
        downloadItem.setOperationType(c.getInt(c.getColumnIndex("operationType")));
        downloadItem.setMobileDownload(c.getInt(c.getColumnIndex("mobileDownload")));
        downloadItem.setItemName(c.getString(c.getColumnIndex("itemName")));
        downloadItem.setDownloadUrl(c.getString(c.getColumnIndex("downloadURL")));
        downloadItem.setSavePath(c.getString(c.getColumnIndex("savePath")));
        downloadItem.setSaveName(c.getString(c.getColumnIndex("saveName")));
        downloadItem.setItemSize(c.getString(c.getColumnIndex("itemSize")));
        downloadItem.setFilePath(c.getString(c.getColumnIndex("filePath")));
        downloadItem.setFromWhere(c.getString(c.getColumnIndex("fromWhere")));
        downloadItem.setFileMD5(c.getString(c.getColumnIndex("fileMD5")));
        downloadItem.setDownloadTime(c.getString(c.getColumnIndex("downloadTime")));
        downloadItem.setAccountName(c.getString(c.getColumnIndex("accountName")));
        downloadItem.setbPush(c.getInt(c.getColumnIndex("bPush")));
        downloadItem.setItemStatus(c.getInt(c.getColumnIndex("itemStatus")));
        downloadItem.setIsFavorite(c.getInt(c.getColumnIndex("isFavorite")));
        downloadItem.setFileType(c.getInt(c.getColumnIndex("filetype")));
        downloadItem.setFileCategory(c.getInt(c.getColumnIndex("fileCategory")));
        downloadItem.setFileDownloadLength(c.getString(c.getColumnIndex("fileDownlen")));
        downloadItem.setActualSize(c.getString(c.getColumnIndex("actualSize")));
        return downloadItem;
    }

    /**
     * Mirrors fetchDownloadListFromHidisk for cloud file records. Rows become CloudFileInfo
     * objects, and the list is saved through TransferRepository only when the cursor has at least
     * one row.
     */
    public final void fetchCloudInfoListFromHidisk() {
        FilesLogger.logInfo("AppManager", "getCloudInfoListFromHidisk start");
        FileDeleter.submit(new Runnable() {
            public void run() {
                Cursor c = null;
                Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_cloud_info_list");
                try {
                    ContentResolver resolver = AppManager.this.context.getContentResolver();
                    if (resolver != null) {
                        c = resolver.query(uri, null, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            ArrayList<CloudFileInfo> cloudFileInfoList = new ArrayList<>();
                            do {
                                cloudFileInfoList.add(AppManager.readCloudFileInfo(AppManager.this, c));
                            } while (c.moveToNext());
                            TransferRepository.getInstance(AppManager.this.context).saveCloudInfoList(cloudFileInfoList);
                        }
                        if (c != null) {
                            c.close();
                        }
                    }
                } catch (Exception e) {
                    FilesLogger.logError("AppManager", "getDownloadListFromHidisk error: " + e.toString());
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
        });
    }

    /**
     * Reads only the current row and converts the integer flag columns to booleans by comparing
     * them with 0. Nearly every column is looked up by getColumnIndex with no check. opTypeV2 is
     * the one column given a fallback when it is missing.
     */
    public final CloudFileInfo buildCloudFileInfo(Cursor c) {
        CloudFileInfo fileInfo = new CloudFileInfo();
        fileInfo.setFileId(c.getString(c.getColumnIndex("fileId")));
        fileInfo.setFileName(c.getString(c.getColumnIndex("fileName")));
        fileInfo.setFileSize(c.getLong(c.getColumnIndex("fileSize")));
        fileInfo.setFileSHA256(c.getString(c.getColumnIndex("fileSha256")));
        fileInfo.setFileMD5(c.getString(c.getColumnIndex("fileMd5")));
        fileInfo.setModifyTime(c.getString(c.getColumnIndex("modifyTime")));
        fileInfo.setFileParent(c.getString(c.getColumnIndex("fileParent")));
        fileInfo.setFileParentLocalId(c.getInt(c.getColumnIndex("_fileParentId")));
        fileInfo.setCloudDirectory(c.getInt(c.getColumnIndex("isDirectory")) == 0);
        fileInfo.setRecycled(c.getInt(c.getColumnIndex("isRecycled")) == 0);
        fileInfo.setDirectlyRecycled(c.getInt(c.getColumnIndex("directlyRecycled")) == 0);
        fileInfo.setCloudFileType(c.getInt(c.getColumnIndex("fileType")));
        fileInfo.setFileCategory(c.getInt(c.getColumnIndex("fileCategory")));
        fileInfo.setSrcPath(c.getString(c.getColumnIndex("srcPath")));
        fileInfo.setVersion(c.getString(c.getColumnIndex("version")));
        fileInfo.setContentVersion(c.getString(c.getColumnIndex("contentVersion")));
        fileInfo.setNameForSort(c.getString(c.getColumnIndex("nameForSort")));
        fileInfo.setLastViewTime(c.getString(c.getColumnIndex("lastViewTime")));
        fileInfo.setCacheStatus(c.getInt(c.getColumnIndex("cacheStatus")));
        fileInfo.setUploadStatus(c.getInt(c.getColumnIndex("uploadStatus")));
        fileInfo.setCachePath(c.getString(c.getColumnIndex("cachePath")));
        fileInfo.setLocalSha256(c.getString(c.getColumnIndex("localSha256")));
        fileInfo.setLcdPath(c.getString(c.getColumnIndex("lcdPath")));
        fileInfo.setThumbnailPath(c.getString(c.getColumnIndex("thumbnailPath")));
        fileInfo.setDirty(c.getInt(c.getColumnIndex("isDirty")) == 0);
        fileInfo.setCloudExist(c.getInt(c.getColumnIndex("isCloudExist")) == 0);
        fileInfo.setRecycledTime(c.getString(c.getColumnIndex("recycledTime")));
        int opType = c.getInt(c.getColumnIndex("opType"));
        fileInfo.setOpType(opType);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent. In
            // that case the value is derived from opType through
            // ConflictCommonUtil.mapConflictType.
            fileInfo.setOpTypeV2(c.getInt(c.getColumnIndexOrThrow("opTypeV2")));
        } catch (IllegalArgumentException e) {
            fileInfo.setOpTypeV2(ConflictCommonUtil.mapConflictType(opType));
        }
        return fileInfo;
    }

    /**
     * Mirrors the download import for upload records. The list is saved through TransferRepository
     * only when the provider returns at least one row.
     */
    public final void fetchUploadListFromHidisk() {
        FilesLogger.logInfo("AppManager", "getUploadListFromHidisk start");
        FileDeleter.submit(new Runnable() {
            public void run() {
                Cursor c = null;
                Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_file_manager_upload_list");
                try {
                    ContentResolver resolver = AppManager.this.context.getContentResolver();
                    if (resolver != null) {
                        c = resolver.query(uri, null, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            ArrayList<UploadItem> uploadItemList = new ArrayList<>();
                            do {
                                uploadItemList.add(AppManager.readUploadItem(AppManager.this, c));
                            } while (c.moveToNext());
                            TransferRepository.getInstance(AppManager.this.context).saveUploadList(uploadItemList);
                        }
                        if (c != null) {
                            c.close();
                        }
                    }
                } catch (Exception e) {
                    FilesLogger.logError("AppManager", "getUploadListFromHidisk error: " + e.toString());
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
        });
    }

    /**
     * Reads only the current row and does not move the cursor. The fetch Runnable calls it once
     * per row while it iterates.
     */
    public final UploadItem buildUploadItem(Cursor c) {
        UploadItem uploadItem = new UploadItem();
        uploadItem.setLocalId(c.getInt(c.getColumnIndex("localId")));
        uploadItem.setFileParent(c.getString(c.getColumnIndex("fileParent")));
        uploadItem.setLocalParent(c.getInt(c.getColumnIndex("localParent")));
        uploadItem.setParentName(c.getString(c.getColumnIndex("parentName")));
        uploadItem.setFilePath(c.getString(c.getColumnIndex("filePath")));
        uploadItem.setFileName(c.getString(c.getColumnIndex("fileName")));
        uploadItem.setFileType(c.getInt(c.getColumnIndex("fileType")));
        uploadItem.setFileSize(c.getLong(c.getColumnIndex("fileSize")));
        uploadItem.setFileCategory(c.getInt(c.getColumnIndex("fileCategory")));
        uploadItem.setUploadTime(c.getString(c.getColumnIndex("uploadTime")));
        uploadItem.setUploadLength(c.getLong(c.getColumnIndex("uploadLength")));
        uploadItem.setUploadStatus(c.getInt(c.getColumnIndex("uploadStatus")));
        uploadItem.setIsAuto(c.getInt(c.getColumnIndex("isAuto")));
        uploadItem.setUploadMobile(c.getInt(c.getColumnIndex("uploadMobile")));
        return uploadItem;
    }

    /**
     * Static bridges that the anonymous Runnables call with the enclosing instance to build one
     * item from the current cursor row.
     */
    public static DownloadItem readDownloadItem(AppManager appManager, Cursor cursor) {
        return appManager.buildDownloadItem(cursor);
    }

    public static UploadItem readUploadItem(AppManager appManager, Cursor cursor) {
        return appManager.buildUploadItem(cursor);
    }

    public static CloudFileInfo readCloudFileInfo(AppManager appManager, Cursor cursor) {
        return appManager.buildCloudFileInfo(cursor);
    }

    /**
     * Static read of an instance's context field, with no null check and no fallback to the
     * singleton.
     */
    public static Context contextOf(AppManager appManager) {
        return appManager.context;
    }
}
