/*
 * Keeps a versioned SQLite database of recent files and groups, source configuration, per-source
 * sort order and quick-access uploads, driven by Android's SQLiteOpenHelper callbacks. onCreate
 * builds every table, then seeds config rows and per-package info rows. onUpgrade drops tables
 * according to the old version, and upgradeFromVersion then recreates them and adds only the
 * columns that columnExists reports missing. Quick-access order travels as a string.
 * getQuickAccessSort writes positive bean_sort values as "pkg,sort#" entries, and
 * saveQuickAccessSort parses an order string into a map, merges it with the stored rows and writes
 * bean_sort back per package. Both of these public sort methods open the helper's database and
 * close it in finally.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigDisplayEmptyBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigShowInTopBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceLiseNameBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getInstance hands out the shared object held in instance. The version number passed to the super
 * constructor decides when onUpgrade runs, so raising it needs matching oldVersion branches in
 * onUpgrade and upgradeFromVersion.
 */
public class RecentDbHelper extends SQLiteOpenHelper {
    /**
     * Set lazily by getInstance; volatile makes a written reference visible to other threads.
     */
    public static volatile RecentDbHelper instance;

    /**
     * Read only by loadRecentConfig to load the bundled configuration; initFileInfoDb takes the
     * application context from AppManager instead.
     */
    public Context context;

    public RecentDbHelper(Context context) {
        // Version 9 is the newVersion that onUpgrade compares against. The null factory means
        // default cursors.
        super(context, "RecentAndSourceFile.db", null, 9);
        this.context = context;
    }

    public static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // The type is appended directly after the column name, so type must start with a
        // space. Example: " INTEGER" yields "ALTER TABLE t ADD c INTEGER". Names are inserted as
        // written.
        db.execSQL("ALTER TABLE " + table + " ADD " + column + type);
    }

    // The closing quote of the column name is expected at the start of type.
    public static void addColumnQuoted(SQLiteDatabase db, String table, String column, String type) {
        // Example: column "is_cloud" with type "' INTEGER" yields ALTER TABLE 'table_recent_item'
        // ADD 'is_cloud' INTEGER.
        db.execSQL("ALTER TABLE '" + table + "' ADD '" + column + type);
    }

    /**
     * Called from upgradeFromVersion for old versions below 7. The check matters because ALTER
     * TABLE ADD throws on a duplicate column, and a group table recreated in onUpgrade already
     * declares this column.
     */
    public final void addCardDateModifiedColumn(SQLiteDatabase db) {
        if (!columnExists(db, "table_recent_group", "card_date_modified"))
            addColumn(db, "table_recent_group", "card_date_modified", " INTEGER");
    }

    /**
     * Each column is added only if absent, because tables recreated by the version 8 branch of
     * onUpgrade already carry all of them. duration uses the unquoted form and the rest use the
     * quoted form.
     */
    public final void addCloudColumns(SQLiteDatabase db) {
        if (!columnExists(db, "table_recent_group", "card_is_cloud"))
            addColumnQuoted(db, "table_recent_group", "card_is_cloud", "' INTEGER");
        if (!columnExists(db, "table_recent_item", "is_cloud"))
            addColumnQuoted(db, "table_recent_item", "is_cloud", "' INTEGER");
        if (!columnExists(db, "table_recent_item", "file_size"))
            addColumnQuoted(db, "table_recent_item", "file_size", "' INTEGER");
        if (!columnExists(db, "table_recent_item", "cloud_status"))
            addColumnQuoted(db, "table_recent_item", "cloud_status", "' INTEGER");
        if (!columnExists(db, "table_recent_item", "file_name"))
            addColumnQuoted(db, "table_recent_item", "file_name", "' TEXT");
        if (!columnExists(db, "table_recent_item", "file_thumbnail_path"))
            addColumnQuoted(db, "table_recent_item", "file_thumbnail_path", "' TEXT");
        if (!columnExists(db, "table_recent_item", "cache_path"))
            addColumnQuoted(db, "table_recent_item", "cache_path", "' TEXT");
        if (!columnExists(db, "table_recent_item", "cloud_file_id"))
            addColumnQuoted(db, "table_recent_item", "cloud_file_id", "' TEXT");
        if (!columnExists(db, "table_recent_item", "duration"))
            addColumn(db, "table_recent_item", "duration", " INTEGER");
    }

    /**
     * Same guarded pattern as addCloudColumns, for one item column and one config column.
     */
    public final void addCloudLocalColumns(SQLiteDatabase db) {
        if (!columnExists(db, "table_recent_item", "cloud_local_id"))
            addColumn(db, "table_recent_item", "cloud_local_id", " INTEGER");
        if (!columnExists(db, "table_recent_config", "scan_file_by_tag"))
            addColumnQuoted(db, "table_recent_config", "scan_file_by_tag", "' TEXT");
    }

    /**
     * For each map key that no bean in the list carries as its package name, appends a bean that
     * holds only that name, so saveQuickAccessSort also writes packages that are new in the order.
     * No sort is set on the appended beans here. The cost grows with keys times list size.
     */
    public final void addMissingSourceBeans(ArrayList<SourceBean> sourceBeans, HashMap<String, Integer> sortMap) {
        Iterator<Map.Entry<String, Integer>> iterator = sortMap.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            String pkgName = iterator.next().getKey();
            // i acts only as a found flag. The scan keeps going after a match, so duplicate list
            // entries still count as one.
            int i = 0;
            for (int j = 0; j < sourceBeans.size(); j++) {
                if (TextUtils.equals(sourceBeans.get(j).getPkgName(), pkgName))
                    i = 1;
            }
            if (i == 0) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.setPkgName(pkgName);
                sourceBeans.add(sourceBean);
            }
        }
    }

    /**
     * Each column is checked first, so calling this after createSourceBeanTable, whose schema
     * already declares all eight, adds nothing for columns that are present.
     */
    public final void addUploadColumns(SQLiteDatabase db) {
        // These five are added as INTEGER columns.
        String[] integerColumns = new String[5];
        integerColumns[0] = "support_upload";
        integerColumns[1] = "click_cancel";
        integerColumns[2] = "upload_confirm";
        integerColumns[3] = "upload_last_time";
        integerColumns[4] = "upload_last_count";
        for (String column : integerColumns) {
            if (!columnExists(db, "table_source_bean", column))
                addColumnQuoted(db, "table_source_bean", column, "' INTEGER");
        }
        // These three are added as TEXT columns.
        String[] textColumns = new String[3];
        textColumns[0] = "upload_path";
        textColumns[1] = "upload_category";
        textColumns[2] = "last_userid";
        for (String column : textColumns) {
            if (!columnExists(db, "table_source_bean", column))
                addColumnQuoted(db, "table_source_bean", column, "' TEXT");
        }
    }

    /**
     * Keeps the favorites entry in step with AppConfig.supportFavorite. When favorites are
     * supported, missing from the map, but stored with a positive bean_sort, the entry is put
     * first. When they are unsupported but present, the entry is removed. In both cases the
     * remaining entries are renumbered in HashMap iteration order, not by their previous values.
     * Otherwise the map is unchanged.
     */
    public final void adjustFavoriteSort(HashMap<String, Integer> sortMap, SQLiteDatabase db) {
        boolean supportFavorite = AppConfig.supportFavorite;
        if (!sortMap.containsKey("com.huawei.hidisk.favorite") && supportFavorite) {
            String favoritePkg = "com.huawei.hidisk.favorite";
            // The favorites entry can re-enter the map only if its stored row exists with a
            // bean_sort above zero.
            Cursor cursor = db.query("table_source_bean", new String[] { "bean_sort" }, "file_pkg =?", new String[] { favoritePkg }, null, null, null);
            if (cursor.getCount() >= 1 && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("bean_sort")) > 0) {
                // Favorites go first, the other entries follow in map order.
                sortMap.put("com.huawei.hidisk.favorite", Integer.valueOf(1));
                // Counting starts at 1 because favorites holds 1. Example: a map {a, b} plus
                // favorites gives favorites 1, then a and b 2 and 3 in iteration order.
                int i = 1;
                for (Map.Entry<String, Integer> entry : sortMap.entrySet()) {
                    String pkgName = entry.getKey();
                    if (!TextUtils.equals(pkgName, "com.huawei.hidisk.favorite"))
                        sortMap.put(pkgName, Integer.valueOf(++i));
                }
            }
            cursor.close();
        } else if (sortMap.containsKey("com.huawei.hidisk.favorite") && !supportFavorite) {
            sortMap.remove("com.huawei.hidisk.favorite");
            int i = 0;
            for (Map.Entry<String, Integer> entry : sortMap.entrySet())
                sortMap.put(entry.getKey(), Integer.valueOf(++i));
        }
    }

    // Reports true when the check itself fails, so no column is added then.
    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        boolean exists = true;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, which is all
            // getColumnIndex needs.
            String sql = "SELECT * FROM " + table + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            // A null cursor counts as absent, and getColumnIndex returns -1 for a name the result
            // lacks.
            if (cursor == null || cursor.getColumnIndex(column) == -1)
                exists = false;
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "checkColumnExist  " + "exception :" + exception.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return exists;
    }

    /**
     * Called from upgradeFromVersion for old versions below 3, after onUpgrade has dropped the
     * item and group tables. It also seeds table_custom_file_info through initFileInfoDb.
     */
    public final void createBaseTables(SQLiteDatabase db) {
        createCustomFileInfoTable(db);
        createRecentItemTable(db);
        createRecentGroupTable(db);
        initFileInfoDb(db);
    }

    public final void createCustomFileInfoTable(SQLiteDatabase db) {
        // _data, file_path and file_pkg are each UNIQUE, so a second row for the same file_pkg is
        // rejected. initFileInfoDb leaves _data and file_path NULL, and SQLite's UNIQUE allows
        // repeated NULLs.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_custom_file_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,_data TEXT UNIQUE,_data1 TEXT,_data2 TEXT,file_name TEXT,file_nike_name TEXT,file_path TEXT UNIQUE,identified INTEGER,file_icon BLOB, file_pkg TEXT UNIQUE );");
    }

    /**
     * pkgName must begin with "CUSTOM_SOURCE:", because that many characters are cut from the
     * front to get the folder. Example: "CUSTOM_SOURCE:/storage/emulated/0/Docs" gives display
     * name "Docs" and folder "/storage/emulated/0/Docs". Without any '/', lastIndexOf returns -1
     * and the whole string becomes the display name. A string shorter than the prefix makes
     * substring throw.
     */
    public final SourceBean createCustomSourceBean(String pkgName, int sort) {
        SourceBean sourceBean = new SourceBean();
        sourceBean.setDisplayName(pkgName.substring(1 + pkgName.lastIndexOf("/")));
        sourceBean.setPkgName(pkgName);
        String folder = pkgName.substring("CUSTOM_SOURCE:".length());
        ArrayList<String> sourceFolders = new ArrayList<>();
        // The folder list holds exactly one entry. saveSourceBean joins it into file_list through
        // wrapFileList, for example "/storage/emulated/0/Docs><".
        sourceFolders.add(folder);
        sourceBean.setSourceFolder(sourceFolders);
        sourceBean.setSort(sort);
        return sourceBean;
    }

    public final void createQuickAccessUploadTable(SQLiteDatabase db) {
        // local_path is the primary key, so each local path has at most one upload row.
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_access_upload (local_path TEXT PRIMARY KEY,package_name TEXT,file_type INTEGER,status INTEGER,hash TEXT,modify_time INTEGER,cloud_file_name TEXT,category TEXT );");
    }

    public final void createRecentConfigTable(SQLiteDatabase db) {
        // Apart from _id, every column is TEXT except receive_download. insertRecentConfigs fills
        // one row per configured source entry.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_recent_config (_id INTEGER PRIMARY KEY AUTOINCREMENT,rid TEXT,appid TEXT,icon_recent TEXT,icon_shortcut TEXT,name TEXT,path TEXT,uidReg TEXT,fileType TEXT,category TEXT,_index TEXT,extra_fileType TEXT,showInTop TEXT,displayWithEmpty TEXT,shield_subdirectory TEXT,SubdirectoryFileType TEXT,support_upload TEXT,upload_category TEXT,cloud_path TEXT,scan_file_by_tag TEXT,receive_download INTEGER );");
    }

    public final void createRecentGroupTable(SQLiteDatabase db) {
        // card_is_cloud and card_date_modified belong to the fresh schema; addCloudColumns and
        // addCardDateModifiedColumn add them to tables that lack them.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_recent_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,app_pkg TEXT,file_type INTEGER,primary_directory TEXT,date_added INTEGER,card_is_cloud INTEGER,card_date_modified INTEGER );");
    }

    public final void createRecentItemTable(SQLiteDatabase db) {
        // file_path uses COLLATE NOCASE, so comparisons on it ignore letter case.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_recent_item (_id INTEGER PRIMARY KEY AUTOINCREMENT,_rid INTEGER,group_id INTEGER,file_path TEXT COLLATE NOCASE,parent_path TEXT,mime_type TEXT, media_type INTEGER, package TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, deleted INTEGER, duration INTEGER, file_name TEXT, is_cloud INTEGER,file_size INTEGER,file_thumbnail_path TEXT,cache_path TEXT,cloud_file_id TEXT,cloud_local_id INTEGER,cloud_status INTEGER );");
    }

    public final void createSourceBeanTable(SQLiteDatabase db) {
        // file_pkg UNIQUE is what lets the update-then-insert steps in saveSourceBean and
        // insertSortIfNotUpdated keep one row per package.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_source_bean (_id INTEGER PRIMARY KEY AUTOINCREMENT,bean_name TEXT,file_pkg TEXT UNIQUE,file_count INTEGER,file_list TEXT,bean_sort INTEGER,last_file_time INTEGER,cancel_top_time INTEGER,bean_installed INTEGER,bean_deleted INTEGER,support_upload INTEGER,upload_path TEXT,upload_confirm INTEGER,upload_category TEXT,click_cancel INTEGER,upload_last_time INTEGER,upload_last_count INTEGER,last_userid TEXT,receive_download INTEGER );");
    }

    /**
     * The Context from the first call is kept for the instance's lifetime; later calls ignore
     * their argument.
     */
    public static RecentDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new RecentDbHelper(context);
        return instance;
    }

    /**
     * Called from onCreate after all tables exist. loadRecentConfig writes table_recent_config and
     * initFileInfoDb writes table_custom_file_info.
     */
    public final void initDbData(SQLiteDatabase db) {
        loadRecentConfig(db);
        initFileInfoDb(db);
        FilesLogger.logInfo("RecentDBOpenHelper", "initDbData");
    }

    /**
     * For each source package that has no table_custom_file_info row, inserts one with identified
     * set to 1 and a nickname. The nickname is the installed app's label when the package manager
     * returns one, and otherwise the default name from RecentSourceCache. Errors are caught per
     * package, so one failure does not stop the rest.
     */
    public final void initFileInfoDb(SQLiteDatabase db) {
        Context appContext = AppManager.getInstance().getContext();
        ArrayList<String> sourcePackages = new ArrayList<>();
        sourcePackages.addAll(RecentSourceCache.getSourcePackages());
        PackageManager packageManager = appContext.getPackageManager();
        Cursor cursor = null;
        Iterator<String> iterator = sourcePackages.iterator();
        while (iterator.hasNext()) {
            String pkgName = iterator.next();
            try {
                cursor = db.query("table_custom_file_info", null, "file_pkg=?", new String[] { pkgName }, null, null, null, null);
                // A count of zero means the package has no row yet; existing rows keep their
                // nickname.
                if (cursor != null && cursor.getCount() == 0) {
                    ApplicationInfo applicationInfo;
                    String label = "";
                    PackageInfo packageInfo = HiDiskCommonUtil.getPackageInfoSafe(packageManager, pkgName);
                    // The assignment inside the condition means applicationInfo is read only when
                    // packageInfo is non-null.
                    if (packageInfo != null && (applicationInfo = packageInfo.applicationInfo) != null)
                        label = packageManager.getApplicationLabel(applicationInfo).toString();
                    if (TextUtils.isEmpty(label))
                        label = RecentSourceCache.getDefaultSourceName(pkgName);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("file_pkg", pkgName);
                    contentValues.put("identified", Integer.valueOf(1));
                    contentValues.put("file_nike_name", label);
                    db.insert("table_custom_file_info", null, contentValues);
                }
            } catch (Exception exception) {
                FilesLogger.logError("RecentDBOpenHelper", "initFileInfoDB error: " + exception.toString());
            } finally {
                // The cursor variable is reused across iterations, so it is closed in finally on
                // each pass.
                DeviceUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * Walks the configured source list and inserts one table_recent_config row per non-null entry.
     * Along the way it collects per-appId maps of English and Chinese names, paths, icons, source
     * beans and subdirectory mappings, which go to RecentSourceCache after the loop. The loop and
     * the cache calls share one try, so an exception stops the remaining entries and skips the
     * cache update.
     */
    public final void insertRecentConfigs(SQLiteDatabase db, RecentConfigBean configBean) {
        HashMap<String, String> enNames = new HashMap<>();
        HashMap<String, String> zhCnNames = new HashMap<>();
        HashMap<String, String> recentIcons = new HashMap<>();
        HashMap<String, RecentSourceListBean> sourceBeanMap = new HashMap<>();
        HashMap<String, ArrayList<String>> pathMap = new HashMap<>();
        ArrayList<String> uploadPaths = new ArrayList<>();
        List<RecentSourceListBean> list = configBean.getRecentSourceBean().getRecentSourceListBeenBeen();
        HashMap<String, String> subdirectoryMappings = new HashMap<>();
        try {
            Iterator<RecentSourceListBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentSourceListBean recentSourceListBean = iterator.next();
                if (recentSourceListBean == null)
                    continue;
                ArrayList<String> paths = new ArrayList<>();
                String rid = recentSourceListBean.getId();
                String appId = recentSourceListBean.getAppId();
                String iconRecent = recentSourceListBean.getIconRecent();
                String iconShortcut = recentSourceListBean.getIconShortcut();
                String uidReg = recentSourceListBean.getUidReg();
                String category = recentSourceListBean.getCategory();
                String index = recentSourceListBean.getIndex();
                int receiveDownload = recentSourceListBean.getReceiveDownload();
                // Stored as the text "1" or "0" because the support_upload column of this table is
                // TEXT.
                String supportUpload = "0";
                if (recentSourceListBean.isSupportUpload())
                    supportUpload = "1";
                QuickAccessCloudPathBean quickAccessCloudPathBean = recentSourceListBean.getQuickAccessCloudPathBean();
                String cloudPath = null;
                String uploadPathByRom = null;
                if (quickAccessCloudPathBean != null) {
                    cloudPath = quickAccessCloudPathBean.getUploadPathStr();
                    uploadPathByRom = quickAccessCloudPathBean.getUploadPathByRom();
                }
                // Example: an upload path of "/Photos" from getUploadPathByRom becomes
                // "/Netdisk/Photos" in the cached upload paths.
                if (!TextUtils.isEmpty(uploadPathByRom)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("/Netdisk");
                    stringBuilder.append(uploadPathByRom);
                    uploadPaths.add(stringBuilder.toString());
                }
                // A fresh list per entry receives the configured paths. That same list is passed
                // to configureShareName, cached in pathMap and stored in the path column.
                paths.addAll(recentSourceListBean.getPath());
                // These maps are keyed by appId, so a later entry with the same appId replaces the
                // earlier one in each map, while each entry still gets its own row.
                sourceBeanMap.put(appId, recentSourceListBean);
                RecentSourceLiseNameBean nameBean = recentSourceListBean.getName();
                HiDiskCommonUtil.configureShareName(appId, nameBean, paths);
                RecentConfigShowInTopBean recentConfigShowInTopBean = recentSourceListBean.getShowInTopBean();
                RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = recentSourceListBean.getDisplayEmptyBean();
                List shieldSubdirectory = recentSourceListBean.getShieldSubdirectory();
                RecentFileUtil.putSubdirectoryMappings(appId, recentSourceListBean.getSubdirectoryFileTypeBeanList(), subdirectoryMappings);
                String subdirectoryFileType = HiDiskCommonUtil.toSubdirectoryFileTypeString(recentSourceListBean);
                enNames.put(appId, nameBean.getEn());
                zhCnNames.put(appId, nameBean.getZhCn());
                pathMap.put(appId, paths);
                // Only non-empty icons are cached, but the icon_recent column stores the value
                // even when it is empty.
                if (!TextUtils.isEmpty(iconRecent))
                    recentIcons.put(appId, iconRecent);
                ContentValues contentValues = new ContentValues();
                contentValues.put("rid", rid);
                contentValues.put("appid", appId);
                contentValues.put("icon_recent", iconRecent);
                contentValues.put("uidReg", uidReg);
                contentValues.put("fileType", HiDiskCommonUtil.toFileTypeString(recentSourceListBean.getFileType()));
                contentValues.put("category", category);
                contentValues.put("icon_shortcut", iconShortcut);
                contentValues.put("name", nameBean.getNameString());
                contentValues.put("path", HiDiskCommonUtil.listToString(paths));
                contentValues.put("_index", index);
                contentValues.put("extra_fileType", HiDiskCommonUtil.listToString(new ArrayList<>(recentSourceListBean.getExtFiletype())));
                contentValues.put("displayWithEmpty", recentConfigDisplayEmptyBean.getEmptyRulesString());
                contentValues.put("showInTop", recentConfigShowInTopBean.getTopRulesString());
                contentValues.put("shield_subdirectory", HiDiskCommonUtil.listToString(new ArrayList<>(shieldSubdirectory)));
                contentValues.put("SubdirectoryFileType", subdirectoryFileType);
                contentValues.put("support_upload", supportUpload);
                contentValues.put("cloud_path", cloudPath);
                contentValues.put("upload_category", HiDiskCommonUtil.toUploadCategoryJson(recentSourceListBean));
                contentValues.put("receive_download", Integer.valueOf(receiveDownload));
                contentValues.put("scan_file_by_tag", HiDiskCommonUtil.toJson(recentSourceListBean.getScanFileByTagBeans()));
                db.insert("table_recent_config", null, contentValues);
            }
            RecentSourceCache.putSourceConfigs(enNames, zhCnNames, pathMap, sourceBeanMap, subdirectoryMappings);
            RecentSourceCache.putRecentIcons(recentIcons);
            // The upload path list is handed to the cache only when at least one entry supplied a
            // path.
            if (uploadPaths.size() > 0)
                RecentSourceCache.putUploadPaths(uploadPaths);
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "Exception-->" + exception.toString());
        }
    }

    /**
     * Inserts only when the preceding update did not touch exactly one row. With file_pkg UNIQUE,
     * that means the package had no row yet. values gains file_pkg here.
     */
    public final void insertSortIfNotUpdated(SQLiteDatabase db, String pkgName, ContentValues values, int updatedRows) {
        if (updatedRows != 1) {
            values.put("file_pkg", pkgName);
            long rowId = db.insert("table_source_bean", null, values);
            FilesLogger.logInfo("RecentDBOpenHelper", "cha insert " + rowId);
            // insert returns -1 when the row could not be added, for example on a constraint
            // conflict.
            if (rowId == -1L)
                FilesLogger.logInfo("RecentDBOpenHelper", "insert fail pkg: " + pkgName);
        }
    }

    /**
     * Called from onUpgrade for old versions below 8, before table_source_bean is dropped, so its
     * settings survive in RecentFileUtil: the sorted packages, upload confirmations and each row's
     * click_cancel value. Only rows with support_upload = 1 or a positive bean_sort are read.
     */
    public final void loadOriginalConfig(SQLiteDatabase db) {
        FilesLogger.logInfo("RecentDBOpenHelper", "getOriginalConfig");
        Cursor cursor = null;
        StringBuilder sortBuilder = new StringBuilder();
        StringBuilder confirmBuilder = new StringBuilder();
        try {
            cursor = db.query("table_source_bean", new String[] { "click_cancel", "file_pkg", "bean_sort", "upload_confirm", "upload_category", "bean_deleted" }, "support_upload= 1 OR bean_sort > 0", null, null, null, null);
            // An empty result returns early, so neither setUploadConfirm nor setOriginalSortOrder
            // is called then.
            if (cursor == null || cursor.getCount() == 0)
                return;
            while (cursor.moveToNext()) {
                int clickCancel;
                int uploadConfirm;
                int clickCancelIndex = cursor.getColumnIndex("click_cancel");
                int pkgIndex = cursor.getColumnIndex("file_pkg");
                int sortIndex = cursor.getColumnIndex("bean_sort");
                clickCancel = cursor.getInt(clickCancelIndex);
                int uploadConfirmIndex = cursor.getColumnIndex("upload_confirm");
                int uploadCategoryIndex = cursor.getColumnIndex("upload_category");
                int beanDeletedIndex = cursor.getColumnIndex("bean_deleted");
                String pkgName = cursor.getString(pkgIndex);
                uploadConfirm = cursor.getInt(uploadConfirmIndex);
                int sort = cursor.getInt(sortIndex);
                boolean deleted = false;
                if (cursor.getInt(beanDeletedIndex) == 1)
                    deleted = true;
                String uploadCategory = cursor.getString(uploadCategoryIndex);
                // Example: package a with sort 2 and package b with sort 1 give "a,2/b,1/" in
                // cursor order. Rows with bean_deleted = 1 are left out of this string.
                if (sort > 0 && !deleted) {
                    sortBuilder.append(pkgName);
                    sortBuilder.append(",");
                    sortBuilder.append(sort);
                    sortBuilder.append("/");
                }
                // Example: each confirmed row adds "pkg/category;". A null category is appended as
                // the text "null" by StringBuilder.
                if (uploadConfirm > 0) {
                    confirmBuilder.append(pkgName);
                    confirmBuilder.append("/");
                    confirmBuilder.append(uploadCategory);
                    confirmBuilder.append(";");
                }
                // Called for every row read, including rows that are neither sorted nor confirmed.
                RecentFileUtil.setAutoUploadClickCancel(pkgName, clickCancel);
            }
            RecentFileUtil.setUploadConfirm(confirmBuilder.toString());
            // The sort string is saved only when RecentFileUtil reports quick access as moved,
            // while the confirm string is saved regardless.
            if (RecentFileUtil.isQuickAccessMoved())
                RecentFileUtil.setOriginalSortOrder(sortBuilder.toString());
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "getOriginalConfig error: " + exception.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * A null configuration leaves table_recent_config empty and does not update the source cache
     * here.
     */
    public final void loadRecentConfig(SQLiteDatabase db) {
        RecentConfigBean recentConfigBean = HiDiskCommonUtil.loadRecentConfigBean(this.context);
        if (recentConfigBean == null)
            return;
        insertRecentConfigs(db, recentConfigBean);
    }

    /**
     * Copies file_pkg and bean_sort from each remaining cursor row into a new bean, in cursor
     * order. saveQuickAccessSort's query orders by bean_sort ascending, so the lowest sorts come
     * first.
     */
    public final void readSourceBeans(ArrayList<SourceBean> sourceBeans, Cursor cursor) {
        // A null or empty cursor leaves the list unchanged.
        if (cursor == null)
            return;
        if (cursor.getCount() == 0)
            return;
        while (true) {
            if (!cursor.moveToNext())
                return;
            int pkgIndex = cursor.getColumnIndex("file_pkg");
            int sortIndex = cursor.getColumnIndex("bean_sort");
            String pkgName = cursor.getString(pkgIndex);
            int sort = cursor.getInt(sortIndex);
            SourceBean sourceBean = new SourceBean();
            sourceBean.setPkgName(pkgName);
            sourceBean.setSort(sort);
            sourceBeans.add(sourceBean);
        }
    }

    /**
     * Renumbers every non-zero sort to 1..n in list order and keeps zero as zero. Example: sorts
     * [0, 3, 7, 0, 9] become [0, 1, 2, 0, 3]. Because the list arrives in ascending bean_sort
     * order, the relative order of sorted beans is kept.
     */
    public final void renumberSort(ArrayList<SourceBean> sourceBeans) {
        int sort = 0;
        int i = 0;
        while (i < sourceBeans.size()) {
            SourceBean sourceBean = sourceBeans.get(i);
            if (sourceBean.getSort() != 0) {
                sort++;
                sourceBean.setSort(sort);
            } else {
                sourceBean.setSort(0);
            }
            sourceBeans.set(i, sourceBean);
            i++;
        }
    }

    // Joins the non-empty entries, each followed by "><".
    public static String wrapFileList(ArrayList<String> fileList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String file : fileList) {
            if (TextUtils.isEmpty(file))
                continue;
            // Example: ["/a", "", "/b"] yields "/a></b><".
            stringBuilder.append(file + "><");
        }
        String joined = stringBuilder.toString();
        // When nothing is appended, the method only logs and still returns the empty result.
        if (TextUtils.isEmpty(joined))
            FilesLogger.logError("RecentDBOpenHelper", "fileListWrapper error: File List NULL");
        return joined;
    }

    /**
     * Serializes the stored quick-access order as "pkg,sort#" for each row that matches the query,
     * in query order. Example: rows a=2 and b=1 give "a,2#b,1#". Returns null when no rows match
     * or on an exception.
     */
    public String getQuickAccessSort() {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        FilesLogger.logInfo("RecentDBOpenHelper", "getQuickAccessSort");
        try {
            // In SQL, NULL != 1 is not true, so rows whose receive_download is NULL are left out
            // along with rows where it is 1.
            cursor = db.query("table_source_bean", new String[] { "file_pkg", "bean_sort" }, "bean_sort > 0 and receive_download!=1", null, null, null, null);
            StringBuilder stringBuilder = new StringBuilder();
            if (cursor == null || cursor.getCount() == 0)
                return null;
            while (cursor.moveToNext()) {
                int pkgIndex = cursor.getColumnIndex("file_pkg");
                int sortIndex = cursor.getColumnIndex("bean_sort");
                String pkgName = cursor.getString(pkgIndex);
                int sort = cursor.getInt(sortIndex);
                if (sort > 0) {
                    stringBuilder.append(pkgName);
                    stringBuilder.append(",");
                    stringBuilder.append(sort);
                    stringBuilder.append("#");
                }
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "getQuickAccessSort error: " + exception.toString());
            return null;
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Runs when the database file is new. It creates all six tables first, because initDbData
     * writes into table_recent_config and table_custom_file_info.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createCustomFileInfoTable(db);
        createRecentConfigTable(db);
        createSourceBeanTable(db);
        createRecentItemTable(db);
        createRecentGroupTable(db);
        createQuickAccessUploadTable(db);
        initDbData(db);
    }

    /**
     * The version branches are cumulative: an old version of 2 runs every branch, so some tables
     * are dropped more than once, which IF EXISTS absorbs. Dropping happens here and recreation
     * mostly in upgradeFromVersion, except that the version 8 branch rebuilds the item and group
     * tables itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without a real version increase, nothing is dropped or recreated.
        if (oldVersion >= newVersion) {
            FilesLogger.logInfo("RecentDBOpenHelper", "oldVersion >= newVersion, return");
            return;
        }
        FilesLogger.logInfo("RecentDBOpenHelper", "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS table_recent_item;");
            db.execSQL("DROP TABLE IF EXISTS table_recent_group;");
        }
        if (oldVersion < 4)
            db.execSQL("DROP TABLE IF EXISTS table_source_bean;");
        if (oldVersion < 5)
            db.execSQL("DROP TABLE IF EXISTS table_recent_config;");
        if (oldVersion < 6) {
            db.execSQL("DROP TABLE IF EXISTS table_recent_config;");
            createQuickAccessUploadTable(db);
        }
        // loadOriginalConfig must run before table_source_bean is dropped; otherwise the saved
        // sort and upload settings would be gone.
        if (oldVersion < 8) {
            loadOriginalConfig(db);
            RecentFileUtil.setRecentScanCount(0);
            db.execSQL("DROP TABLE IF EXISTS table_recent_config;");
            db.execSQL("DROP TABLE IF EXISTS table_source_bean;");
            db.execSQL("DROP TABLE IF EXISTS table_recent_item;");
            createRecentItemTable(db);
            db.execSQL("DROP TABLE IF EXISTS table_recent_group;");
            createRecentGroupTable(db);
            if (HiDiskCommonUtil.shouldUseHonorLayout())
                AssetModeUtil.saveUpgradeTime(System.currentTimeMillis());
        }
        if (oldVersion < 9)
            db.execSQL("DROP TABLE IF EXISTS table_recent_config;");
        // Runs on every upgrade that gets past the version check, whichever branches ran above.
        HiDiskCommonUtil.saveRecentConfigEtag("");
        upgradeFromVersion(db, oldVersion);
    }

    /**
     * Parses the new order into a package-to-sort map and merges it into table_source_bean. With
     * no stored rows it writes the map directly. Otherwise it renumbers the stored sorts, adds
     * beans for new packages and gives each bean a final sort: the new value if present, a slot
     * after the map for sorted packages the map omits, or 0. Custom sources are written through
     * saveSourceBean, the rest through update, then insert.
     */
    public void saveQuickAccessSort(String sortString) {
        SQLiteDatabase db;
        if (TextUtils.isEmpty(sortString)) {
            FilesLogger.logWarn("RecentDBOpenHelper", "saveQuickAccessSort empty");
            return;
        }
        HashMap<String, Integer> sortMap = RecentFileUtil.getOriginalMap(false, false, sortString, true);
        db = getWritableDatabase();
        ArrayList<SourceBean> sourceBeans = new ArrayList<>();
        FilesLogger.logInfo("RecentDBOpenHelper", "saveQuickAccessSort");
        Cursor cursor = null;
        try {
            cursor = db.query("table_source_bean", new String[] { "file_pkg", "bean_sort" }, "receive_download!=1", null, null, null, "bean_sort ASC");
            readSourceBeans(sourceBeans, cursor);
            // When no stored rows match, each map entry is written as given, after the favorites
            // adjustment.
            if (cursor.getCount() < 1) {
                saveRemainingSort(sortMap, db, sourceBeans);
            } else {
                // Favorites are reconciled first so their sort is already in sortMap during the
                // merge.
                adjustFavoriteSort(sortMap, db);
                renumberSort(sourceBeans);
                addMissingSourceBeans(sourceBeans, sortMap);
                // Sorted entries missing from the new order are appended after it.
                int order = 1;
                for (int i = 0; i < sourceBeans.size(); i++) {
                    SourceBean sourceBean = sourceBeans.get(i);
                    String pkgName = sourceBean.getPkgName();
                    int storedSort = sourceBean.getSort();
                    boolean inNewOrder = sortMap.containsKey(pkgName);
                    int newSort = inNewOrder ? sortMap.get(pkgName).intValue() : 0;
                    // Example with sortMap {a=1, b=2}, size 2: a stored at 3 gets 1; c stored at 1
                    // and absent from the map gets 1 + 2 = 3, and the next such bean gets 4; d
                    // stored at 0 and absent gets 0. A package in the map with a non-positive new
                    // sort also gets 0.
                    int sort = (newSort > 0 && storedSort > 0) ? newSort : ((newSort > 0) ? newSort : ((storedSort > 0 && !inNewOrder) ? (order + sortMap.size()) : 0));
                    if (newSort <= 0 && storedSort > 0 && !inNewOrder)
                        order++;
                    // Custom folder sources are rewritten in full, so their name and folder are
                    // rebuilt from the package string along with the sort.
                    if (pkgName.contains("CUSTOM_SOURCE:")) {
                        SourceBean customBean = createCustomSourceBean(pkgName, sort);
                        saveSourceBean(db, customBean);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("bean_sort", Integer.valueOf(sort));
                        int updatedRows = db.update("table_source_bean", contentValues, "file_pkg =?", new String[] { pkgName });
                        FilesLogger.logInfo("RecentDBOpenHelper", "has " + updatedRows + " pkg: " + pkgName + " sort: " + sort);
                        insertSortIfNotUpdated(db, pkgName, contentValues, updatedRows);
                    }
                }
            }
            // Reached only when no exception went to the catch, so a failed save does not mark the
            // order as sorted.
            RecentFileUtil.setQuickAccessSorted();
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "saveQuickAccessSort error: " + exception.toString());
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Writes each map entry's sort as given; saveQuickAccessSort uses it when its query found no
     * stored rows. Custom sources are saved in full through createCustomSourceBean, and other
     * packages get only bean_sort, with a new row when the update matched none.
     */
    public final void saveRemainingSort(HashMap<String, Integer> sortMap, SQLiteDatabase db, ArrayList<SourceBean> sourceBeans) {
        adjustFavoriteSort(sortMap, db);
        Iterator<String> iterator = sortMap.keySet().iterator();
        while (iterator.hasNext()) {
            String pkgName = iterator.next();
            if (sourceBeans.contains(pkgName))
                continue;
            if (pkgName.contains("CUSTOM_SOURCE:")) {
                SourceBean sourceBean = createCustomSourceBean(pkgName, sortMap.get(pkgName).intValue());
                saveSourceBean(db, sourceBean);
                continue;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("bean_sort", sortMap.get(pkgName));
            int updatedRows = db.update("table_source_bean", contentValues, "file_pkg =?", new String[] { pkgName });
            FilesLogger.logInfo("RecentDBOpenHelper", updatedRows + " 1pkg: " + pkgName + " sort: " + sortMap.get(pkgName));
            insertSortIfNotUpdated(db, pkgName, contentValues, updatedRows);
        }
    }

    /**
     * Upserts one source row keyed by file_pkg: it updates first and inserts when no row matched.
     * Nothing is written for an empty package name or for either of the two package names checked
     * below.
     */
    public static void saveSourceBean(SQLiteDatabase db, SourceBean sourceBean) {
        if (db == null) {
            FilesLogger.logWarn("RecentDBOpenHelper", "customSource database null");
            return;
        }
        ContentValues contentValues = new ContentValues();
        int supportUpload = HiDiskCommonUtil.isTrue(sourceBean.isSupportUpload()) ? 1 : 0;
        int uploadConfirm = sourceBean.isUploadConfirm() ? 1 : 0;
        String pkgName = sourceBean.getPkgName();
        ArrayList<String> uploadCategories = sourceBean.getUpLoadCategoryList();
        if (TextUtils.isEmpty(pkgName) || "com.huawei.hidisk".equals(pkgName) || "com.huawei.hwid".equals(pkgName))
            return;
        contentValues.put("bean_name", sourceBean.getDisplayName());
        contentValues.put("file_pkg", pkgName);
        contentValues.put("file_count", Integer.valueOf(sourceBean.getFileNum()));
        contentValues.put("file_list", wrapFileList(sourceBean.getSourceFolder()));
        contentValues.put("last_file_time", Long.valueOf(sourceBean.getLastFileTime()));
        // ContentValues binds a Boolean as 1 or 0 in the INTEGER column.
        contentValues.put("bean_installed", Boolean.valueOf(sourceBean.isInstalled()));
        contentValues.put("support_upload", Integer.valueOf(supportUpload));
        contentValues.put("upload_confirm", Integer.valueOf(uploadConfirm));
        contentValues.put("upload_path", sourceBean.getUploadPath());
        // When the list is null or empty, upload_category is left out, so an update keeps the
        // stored value and a new row gets NULL.
        if (uploadCategories != null && !uploadCategories.isEmpty())
            contentValues.put("upload_category", HiDiskCommonUtil.listToString(uploadCategories));
        contentValues.put("receive_download", Integer.valueOf(sourceBean.getReceiveDownload()));
        contentValues.put("bean_deleted", Integer.valueOf(sourceBean.getResident()));
        contentValues.put("bean_sort", Integer.valueOf(sourceBean.getSort()));
        int updatedRows = db.update("table_source_bean", contentValues, "file_pkg =?", new String[] { pkgName });
        FilesLogger.logInfo("RecentDBOpenHelper", updatedRows + " 1pkg: " + pkgName + " sort: " + sourceBean.getSort());
        if (updatedRows < 1) {
            long rowId = db.insert("table_source_bean", null, contentValues);
            if (rowId != 1L)
                FilesLogger.logInfo("RecentDBOpenHelper", "insert fail pkg: " + pkgName);
        }
    }

    // Recreates tables and adds columns that older schema versions lack.
    public final void upgradeFromVersion(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 3)
            createBaseTables(db);
        // Runs on every upgrade. CREATE TABLE IF NOT EXISTS restores table_source_bean after any
        // drop in onUpgrade and has no effect when the table is present.
        createSourceBeanTable(db);
        if (oldVersion < 6)
            addUploadColumns(db);
        // With version 9 as the target, onUpgrade has dropped table_recent_config on every path
        // here, so it is recreated and refilled from the bundled configuration.
        createRecentConfigTable(db);
        loadRecentConfig(db);
        // The column additions come after the creates, so they run against the final tables; each
        // one checks columnExists first.
        if (oldVersion < 7)
            addCardDateModifiedColumn(db);
        if (oldVersion < 8)
            addCloudColumns(db);
        if (oldVersion < 9)
            addCloudLocalColumns(db);
    }
}
