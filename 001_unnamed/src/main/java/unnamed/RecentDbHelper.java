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
 * Opens RecentAndSourceFile.db at schema version 9. It holds recent items and groups, source
 * entries, the recent config, custom file info and quick access uploads.
 */
public class RecentDbHelper extends SQLiteOpenHelper {
    public static volatile RecentDbHelper instance;

    public Context context;

    public RecentDbHelper(Context paramContext) {
        // Raising the version makes onUpgrade run with the old one, and its steps and
        // upgradeFromVersion are keyed on that number.
        super(paramContext, "RecentAndSourceFile.db", null, 9);
        this.context = paramContext;
    }

    public static void addColumn(SQLiteDatabase paramSQLiteDatabase, String paramString1, String paramString2, String paramString3) {
        // The type is appended directly after the column name, so paramString3 must start with a
        // space. Example: " INTEGER" yields "ALTER TABLE t ADD c INTEGER". Names are inserted as
        // written.
        paramSQLiteDatabase.execSQL("ALTER TABLE " + paramString1 + " ADD " + paramString2 + paramString3);
    }

    // The closing quote of the column name is expected at the start of paramString3.
    public static void addColumnQuoted(SQLiteDatabase paramSQLiteDatabase, String paramString1, String paramString2, String paramString3) {
        // Example: ("t", "c", "' TEXT") gives "ALTER TABLE 't' ADD 'c' TEXT".
        paramSQLiteDatabase.execSQL("ALTER TABLE '" + paramString1 + "' ADD '" + paramString2 + paramString3);
    }

    /**
     * Guarded by columnExists, so running this again on an upgraded table adds nothing.
     */
    public final void addCardDateModifiedColumn(SQLiteDatabase paramSQLiteDatabase) {
        if (!columnExists(paramSQLiteDatabase, "table_recent_group", "card_date_modified"))
            addColumn(paramSQLiteDatabase, "table_recent_group", "card_date_modified", " INTEGER");
    }

    /**
     * Each column is checked on its own, so a table that already has some of them only gets the
     * rest. A repeated run changes nothing.
     */
    public final void addCloudColumns(SQLiteDatabase paramSQLiteDatabase) {
        if (!columnExists(paramSQLiteDatabase, "table_recent_group", "card_is_cloud"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_group", "card_is_cloud", "' INTEGER");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "is_cloud"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "is_cloud", "' INTEGER");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "file_size"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "file_size", "' INTEGER");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "cloud_status"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "cloud_status", "' INTEGER");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "file_name"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "file_name", "' TEXT");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "file_thumbnail_path"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "file_thumbnail_path", "' TEXT");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "cache_path"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "cache_path", "' TEXT");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "cloud_file_id"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_item", "cloud_file_id", "' TEXT");
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "duration"))
            addColumn(paramSQLiteDatabase, "table_recent_item", "duration", " INTEGER");
    }

    public final void addCloudLocalColumns(SQLiteDatabase paramSQLiteDatabase) {
        if (!columnExists(paramSQLiteDatabase, "table_recent_item", "cloud_local_id"))
            addColumn(paramSQLiteDatabase, "table_recent_item", "cloud_local_id", " INTEGER");
        if (!columnExists(paramSQLiteDatabase, "table_recent_config", "scan_file_by_tag"))
            addColumnQuoted(paramSQLiteDatabase, "table_recent_config", "scan_file_by_tag", "' TEXT");
    }

    /**
     * Appends a bean carrying only a package name for each map key that no list entry has.
     * Existing entries and their order are untouched. TextUtils.equals treats two nulls as equal.
     */
    public final void addMissingSourceBeans(ArrayList<SourceBean> paramArrayList, HashMap<String, Integer> paramHashMap) {
        Iterator<Map.Entry<String, Integer>> iterator = paramHashMap.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            String str = iterator.next().getKey();
            int i = 0;
            // The scan goes on after a match; i serves only as a found flag.
            for (int j = 0; j < paramArrayList.size(); j++) {
                if (TextUtils.equals(paramArrayList.get(j).getPkgName(), str))
                    i = 1;
            }
            if (i == 0) {
                SourceBean sourceBean = new SourceBean();
                sourceBean.setPkgName(str);
                paramArrayList.add(sourceBean);
            }
        }
    }

    public final void addUploadColumns(SQLiteDatabase paramSQLiteDatabase) {
        String[] arrayOfString = new String[5];
        arrayOfString[0] = "support_upload";
        arrayOfString[1] = "click_cancel";
        arrayOfString[2] = "upload_confirm";
        arrayOfString[3] = "upload_last_time";
        arrayOfString[4] = "upload_last_count";
        for (String str1 : arrayOfString) {
            if (!columnExists(paramSQLiteDatabase, "table_source_bean", str1))
                addColumnQuoted(paramSQLiteDatabase, "table_source_bean", str1, "' INTEGER");
        }
        String[] arrayOfString1 = new String[3];
        arrayOfString1[0] = "upload_path";
        arrayOfString1[1] = "upload_category";
        arrayOfString1[2] = "last_userid";
        for (String str2 : arrayOfString1) {
            if (!columnExists(paramSQLiteDatabase, "table_source_bean", str2))
                addColumnQuoted(paramSQLiteDatabase, "table_source_bean", str2, "' TEXT");
        }
    }

    /**
     * Keeps the favorites entry in step with AppConfig.supportFavorite. When favorites are
     * supported, missing from the map, but stored with a positive bean_sort, the entry is put
     * first. When they are unsupported but present, the entry is removed. In both cases the
     * remaining entries are renumbered in HashMap iteration order, not by their previous values.
     * Otherwise the map is unchanged.
     */
    public final void adjustFavoriteSort(HashMap<String, Integer> paramHashMap, SQLiteDatabase paramSQLiteDatabase) {
        boolean bool = AppConfig.supportFavorite;
        if (!paramHashMap.containsKey("com.huawei.hidisk.favorite") && bool) {
            String str = "com.huawei.hidisk.favorite";
            Cursor cursor = paramSQLiteDatabase.query("table_source_bean", new String[] { "bean_sort" }, "file_pkg =?", new String[] { str }, null, null, null);
            if (cursor.getCount() >= 1 && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("bean_sort")) > 0) {
                // Favorites go first, the other entries follow in map order.
                paramHashMap.put("com.huawei.hidisk.favorite", Integer.valueOf(1));
                // Example: {a=1, b=2} becomes favorite=1, with a and b taking 2 and 3 in iteration
                // order.
                int i = 1;
                // The loop only replaces values of existing keys, which is not a structural
                // change. Adding or removing a key inside it would throw
                // ConcurrentModificationException.
                for (Map.Entry<String, Integer> entry : paramHashMap.entrySet()) {
                    String str1 = entry.getKey();
                    if (!TextUtils.equals(str1, "com.huawei.hidisk.favorite"))
                        paramHashMap.put(str1, Integer.valueOf(++i));
                }
            }
            cursor.close();
        } else if (paramHashMap.containsKey("com.huawei.hidisk.favorite") && !bool) {
            // The key is removed before the loop starts, so the loop only sees and renumbers the
            // remaining entries from 1.
            paramHashMap.remove("com.huawei.hidisk.favorite");
            int i = 0;
            for (Map.Entry<String, Integer> entry : paramHashMap.entrySet())
                paramHashMap.put(entry.getKey(), Integer.valueOf(++i));
        }
    }

    // Reports true when the check itself fails, so no column is added then.
    public static boolean columnExists(SQLiteDatabase paramSQLiteDatabase, String paramString1, String paramString2) {
        boolean bool1 = true;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, yet the cursor still carries the column names, which is all
            // getColumnIndex needs. The table name is inserted as written.
            String str = "SELECT * FROM " + paramString1 + " LIMIT 0";
            cursor = paramSQLiteDatabase.rawQuery(str, null);
            // A missing column shows up only as a null cursor or an index of -1.
            if (cursor == null || cursor.getColumnIndex(paramString2) == -1)
                bool1 = false;
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "checkColumnExist  " + "exception :" + exception.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return bool1;
    }

    public final void createBaseTables(SQLiteDatabase paramSQLiteDatabase) {
        createCustomFileInfoTable(paramSQLiteDatabase);
        createRecentItemTable(paramSQLiteDatabase);
        createRecentGroupTable(paramSQLiteDatabase);
        initFileInfoDb(paramSQLiteDatabase);
    }

    public final void createCustomFileInfoTable(SQLiteDatabase paramSQLiteDatabase) {
        // The UNIQUE columns reject a second row with the same value. SQLite still allows any
        // number of NULLs in them, so rows from initFileInfoDb, which set neither _data nor
        // file_path, can coexist.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_custom_file_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,_data TEXT UNIQUE,_data1 TEXT,_data2 TEXT,file_name TEXT,file_nike_name TEXT,file_path TEXT UNIQUE,identified INTEGER,file_icon BLOB, file_pkg TEXT UNIQUE );");
    }

    /**
     * paramString must begin with "CUSTOM_SOURCE:", because that many characters are cut from the
     * front to get the folder. Example: "CUSTOM_SOURCE:/storage/emulated/0/Docs" gives display
     * name "Docs" and folder "/storage/emulated/0/Docs". Without any '/', lastIndexOf returns -1
     * and the whole string becomes the display name. A string shorter than the prefix makes
     * substring throw.
     */
    public final SourceBean createCustomSourceBean(String paramString, int paramInt) {
        SourceBean sourceBean = new SourceBean();
        sourceBean.setDisplayName(paramString.substring(1 + paramString.lastIndexOf("/")));
        sourceBean.setPkgName(paramString);
        String str = paramString.substring("CUSTOM_SOURCE:".length());
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        sourceBean.setSourceFolder(arrayList);
        sourceBean.setSort(paramInt);
        return sourceBean;
    }

    public final void createQuickAccessUploadTable(SQLiteDatabase paramSQLiteDatabase) {
        // local_path is the key, so there is one row per local file.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS quick_access_upload (local_path TEXT PRIMARY KEY,package_name TEXT,file_type INTEGER,status INTEGER,hash TEXT,modify_time INTEGER,cloud_file_name TEXT,category TEXT );");
    }

    public final void createRecentConfigTable(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_recent_config (_id INTEGER PRIMARY KEY AUTOINCREMENT,rid TEXT,appid TEXT,icon_recent TEXT,icon_shortcut TEXT,name TEXT,path TEXT,uidReg TEXT,fileType TEXT,category TEXT,_index TEXT,extra_fileType TEXT,showInTop TEXT,displayWithEmpty TEXT,shield_subdirectory TEXT,SubdirectoryFileType TEXT,support_upload TEXT,upload_category TEXT,cloud_path TEXT,scan_file_by_tag TEXT,receive_download INTEGER );");
    }

    public final void createRecentGroupTable(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_recent_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,app_pkg TEXT,file_type INTEGER,primary_directory TEXT,date_added INTEGER,card_is_cloud INTEGER,card_date_modified INTEGER );");
    }

    public final void createRecentItemTable(SQLiteDatabase paramSQLiteDatabase) {
        // Values in file_path compare without regard to case.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_recent_item (_id INTEGER PRIMARY KEY AUTOINCREMENT,_rid INTEGER,group_id INTEGER,file_path TEXT COLLATE NOCASE,parent_path TEXT,mime_type TEXT, media_type INTEGER, package TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, deleted INTEGER, duration INTEGER, file_name TEXT, is_cloud INTEGER,file_size INTEGER,file_thumbnail_path TEXT,cache_path TEXT,cloud_file_id TEXT,cloud_local_id INTEGER,cloud_status INTEGER );");
    }

    public final void createSourceBeanTable(SQLiteDatabase paramSQLiteDatabase) {
        // file_pkg is UNIQUE, so each update by file_pkg touches at most one row, and a follow-up
        // insert only succeeds for a package that has no row yet.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_source_bean (_id INTEGER PRIMARY KEY AUTOINCREMENT,bean_name TEXT,file_pkg TEXT UNIQUE,file_count INTEGER,file_list TEXT,bean_sort INTEGER,last_file_time INTEGER,cancel_top_time INTEGER,bean_installed INTEGER,bean_deleted INTEGER,support_upload INTEGER,upload_path TEXT,upload_confirm INTEGER,upload_category TEXT,click_cancel INTEGER,upload_last_time INTEGER,upload_last_count INTEGER,last_userid TEXT,receive_download INTEGER );");
    }

    /**
     * The context from the first call is kept for the life of the shared helper.
     */
    public static RecentDbHelper getInstance(Context paramContext) {
        if (instance == null)
            instance = new RecentDbHelper(paramContext);
        return instance;
    }

    /**
     * The recent config is loaded before the file info rows are added.
     */
    public final void initDbData(SQLiteDatabase paramSQLiteDatabase) {
        loadRecentConfig(paramSQLiteDatabase);
        initFileInfoDb(paramSQLiteDatabase);
        FilesLogger.logInfo("RecentDBOpenHelper", "initDbData");
    }

    /**
     * Inserts one table_custom_file_info row for each source package that has none. The row is
     * named by the installed app's label or, failing that, by the default source name. Existing
     * rows are not changed. A failure for one package is logged, and the loop goes on with the
     * next.
     */
    public final void initFileInfoDb(SQLiteDatabase paramSQLiteDatabase) {
        Context appContext = AppManager.getInstance().getContext();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(RecentSourceCache.getSourcePackages());
        PackageManager packageManager = appContext.getPackageManager();
        Cursor cursor = null;
        Iterator<String> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String str1 = iterator.next();
            try {
                cursor = paramSQLiteDatabase.query("table_custom_file_info", null, "file_pkg=?", new String[] { str1 }, null, null, null, null);
                if (cursor != null && cursor.getCount() == 0) {
                    ApplicationInfo applicationInfo;
                    String str = "";
                    PackageInfo packageInfo = HiDiskCommonUtil.getPackageInfoSafe(packageManager, str1);
                    if (packageInfo != null && (applicationInfo = packageInfo.applicationInfo) != null)
                        str = packageManager.getApplicationLabel(applicationInfo).toString();
                    if (TextUtils.isEmpty(str))
                        str = RecentSourceCache.getDefaultSourceName(str1);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("file_pkg", str1);
                    contentValues.put("identified", Integer.valueOf(1));
                    contentValues.put("file_nike_name", str);
                    paramSQLiteDatabase.insert("table_custom_file_info", null, contentValues);
                }
            } catch (Exception exception) {
                FilesLogger.logError("RecentDBOpenHelper", "initFileInfoDB error: " + exception.toString());
            } finally {
                // The cursor is closed on every pass before the variable is reused for the next
                // package.
                DeviceUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * Writes one table_recent_config row per non-null source and fills the caches keyed by app id.
     * appid has no UNIQUE constraint, so a duplicated id gives several rows while the maps keep
     * the last one.
     */
    public final void insertRecentConfigs(SQLiteDatabase paramSQLiteDatabase, RecentConfigBean paramRecentConfigBean) {
        HashMap<String, String> hashMap1 = new HashMap<>();
        HashMap<String, String> hashMap2 = new HashMap<>();
        HashMap<String, String> hashMap4 = new HashMap<>();
        HashMap<String, RecentSourceListBean> hashMap6 = new HashMap<>();
        HashMap<String, ArrayList<String>> hashMap3 = new HashMap<>();
        ArrayList<String> arrayList1 = new ArrayList<>();
        List<RecentSourceListBean> list = paramRecentConfigBean.getRecentSourceBean().getRecentSourceListBeenBeen();
        HashMap<String, String> hashMap5 = new HashMap<>();
        try {
            Iterator<RecentSourceListBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentSourceListBean recentSourceListBean = iterator.next();
                if (recentSourceListBean == null)
                    continue;
                ArrayList<String> arrayList2 = new ArrayList<>();
                String str1 = recentSourceListBean.getId();
                String str2 = recentSourceListBean.getAppId();
                String str3 = recentSourceListBean.getIconRecent();
                String str4 = recentSourceListBean.getIconShortcut();
                String str5 = recentSourceListBean.getUidReg();
                String str6 = recentSourceListBean.getCategory();
                String str7 = recentSourceListBean.getIndex();
                int receiveDownload = recentSourceListBean.getReceiveDownload();
                String str8 = "0";
                if (recentSourceListBean.isSupportUpload())
                    str8 = "1";
                QuickAccessCloudPathBean quickAccessCloudPathBean = recentSourceListBean.getQuickAccessCloudPathBean();
                String str9 = null;
                String str10 = null;
                if (quickAccessCloudPathBean != null) {
                    str9 = quickAccessCloudPathBean.getUploadPathStr();
                    str10 = quickAccessCloudPathBean.getUploadPathByRom();
                }
                // Example: an upload path "/Photos" is cached as "/Netdisk/Photos".
                if (!TextUtils.isEmpty(str10)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("/Netdisk");
                    stringBuilder.append(str10);
                    arrayList1.add(stringBuilder.toString());
                }
                arrayList2.addAll(recentSourceListBean.getPath());
                hashMap6.put(str2, recentSourceListBean);
                RecentSourceLiseNameBean recentSourceLiseNameBean1 = recentSourceListBean.getName();
                HiDiskCommonUtil.configureShareName(str2, recentSourceLiseNameBean1, arrayList2);
                RecentConfigShowInTopBean recentConfigShowInTopBean = recentSourceListBean.getShowInTopBean();
                RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = recentSourceListBean.getDisplayEmptyBean();
                List list1 = recentSourceListBean.getShieldSubdirectory();
                RecentFileUtil.putSubdirectoryMappings(str2, recentSourceListBean.getSubdirectoryFileTypeBeanList(), hashMap5);
                String str11 = HiDiskCommonUtil.toSubdirectoryFileTypeString(recentSourceListBean);
                hashMap1.put(str2, recentSourceLiseNameBean1.getEn());
                hashMap2.put(str2, recentSourceLiseNameBean1.getZhCn());
                hashMap3.put(str2, arrayList2);
                // Sources without a recent icon get no entry in the icon map.
                if (!TextUtils.isEmpty(str3))
                    hashMap4.put(str2, str3);
                ContentValues contentValues = new ContentValues();
                contentValues.put("rid", str1);
                contentValues.put("appid", str2);
                contentValues.put("icon_recent", str3);
                contentValues.put("uidReg", str5);
                contentValues.put("fileType", HiDiskCommonUtil.toFileTypeString(recentSourceListBean.getFileType()));
                contentValues.put("category", str6);
                contentValues.put("icon_shortcut", str4);
                contentValues.put("name", recentSourceLiseNameBean1.getNameString());
                contentValues.put("path", HiDiskCommonUtil.listToString(arrayList2));
                contentValues.put("_index", str7);
                contentValues.put("extra_fileType", HiDiskCommonUtil.listToString(new ArrayList<>(recentSourceListBean.getExtFiletype())));
                contentValues.put("displayWithEmpty", recentConfigDisplayEmptyBean.getEmptyRulesString());
                contentValues.put("showInTop", recentConfigShowInTopBean.getTopRulesString());
                contentValues.put("shield_subdirectory", HiDiskCommonUtil.listToString(new ArrayList<>(list1)));
                contentValues.put("SubdirectoryFileType", str11);
                contentValues.put("support_upload", str8);
                contentValues.put("cloud_path", str9);
                contentValues.put("upload_category", HiDiskCommonUtil.toUploadCategoryJson(recentSourceListBean));
                contentValues.put("receive_download", Integer.valueOf(receiveDownload));
                contentValues.put("scan_file_by_tag", HiDiskCommonUtil.toJson2(recentSourceListBean.getScanFileByTagBeans()));
                paramSQLiteDatabase.insert("table_recent_config", null, contentValues);
            }
            // The caches are filled only after every row is inserted. An exception partway leaves
            // the rows already written but skips all caches.
            RecentSourceCache.putSourceConfigs(hashMap1, hashMap2, hashMap3, hashMap6, hashMap5);
            RecentSourceCache.putRecentIcons(hashMap4);
            // putUploadPaths is not called at all when no source has an upload path.
            if (arrayList1.size() > 0)
                RecentSourceCache.putUploadPaths(arrayList1);
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "Exception-->" + exception.toString());
        }
    }

    /**
     * Inserts only when the preceding update did not touch exactly one row. With file_pkg UNIQUE,
     * that means the package had no row yet. paramContentValues gains file_pkg here.
     */
    public final void insertSortIfNotUpdated(SQLiteDatabase paramSQLiteDatabase, String paramString, ContentValues paramContentValues, int paramInt) {
        if (paramInt != 1) {
            paramContentValues.put("file_pkg", paramString);
            long l = paramSQLiteDatabase.insert("table_source_bean", null, paramContentValues);
            FilesLogger.logInfo("RecentDBOpenHelper", "cha insert " + l);
            if (l == -1L)
                FilesLogger.logInfo("RecentDBOpenHelper", "insert fail pkg: " + paramString);
        }
    }

    /**
     * Copies state out of table_source_bean before the upgrade drops it. The sort string holds
     * "pkg,sort/" per entry, e.g. "a,2/b,5/", and skips rows with bean_deleted = 1. The
     * confirmation string holds "pkg/category;" per row with upload_confirm > 0. click_cancel is
     * passed on for every row read.
     */
    public final void loadOriginalConfig(SQLiteDatabase paramSQLiteDatabase) {
        FilesLogger.logInfo("RecentDBOpenHelper", "getOriginalConfig");
        Cursor cursor = null;
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        try {
            // If the table or one of these columns does not exist, the query throws and only a log
            // line results.
            cursor = paramSQLiteDatabase.query("table_source_bean", new String[] { "click_cancel", "file_pkg", "bean_sort", "upload_confirm", "upload_category", "bean_deleted" }, "support_upload= 1 OR bean_sort > 0", null, null, null, null);
            // With no matching rows, neither setUploadConfirm nor setOriginalSort is called.
            if (cursor == null || cursor.getCount() == 0)
                return;
            while (cursor.moveToNext()) {
                int clickCancel;
                int uploadConfirm;
                int j = cursor.getColumnIndex("click_cancel");
                int k = cursor.getColumnIndex("file_pkg");
                int m = cursor.getColumnIndex("bean_sort");
                clickCancel = cursor.getInt(j);
                int uploadConfirmIndex = cursor.getColumnIndex("upload_confirm");
                int uploadCategoryIndex = cursor.getColumnIndex("upload_category");
                int beanDeletedIndex = cursor.getColumnIndex("bean_deleted");
                String pkgName = cursor.getString(k);
                uploadConfirm = cursor.getInt(uploadConfirmIndex);
                int i = cursor.getInt(m);
                boolean bool = false;
                if (cursor.getInt(beanDeletedIndex) == 1)
                    bool = true;
                String uploadCategory = cursor.getString(uploadCategoryIndex);
                if (i > 0 && !bool) {
                    stringBuilder1.append(pkgName);
                    stringBuilder1.append(",");
                    stringBuilder1.append(i);
                    stringBuilder1.append("/");
                }
                if (uploadConfirm > 0) {
                    stringBuilder2.append(pkgName);
                    stringBuilder2.append("/");
                    stringBuilder2.append(uploadCategory);
                    stringBuilder2.append(";");
                }
                RecentFileUtil.setAutoUploadClickCancel(pkgName, clickCancel);
            }
            RecentFileUtil.setUploadConfirm(stringBuilder2.toString());
            // The sort is stored only when isQuickAccessMoved holds. The confirmations are stored
            // either way.
            if (RecentFileUtil.isQuickAccessMoved())
                RecentFileUtil.setOriginalSortOrder(stringBuilder1.toString());
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "getOriginalConfig error: " + exception.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Without a config bean, nothing is inserted and the caches stay as they are.
     */
    public final void loadRecentConfig(SQLiteDatabase paramSQLiteDatabase) {
        RecentConfigBean recentConfigBean = HiDiskCommonUtil.loadRecentConfigBean(this.context);
        if (recentConfigBean == null)
            return;
        insertRecentConfigs(paramSQLiteDatabase, recentConfigBean);
    }

    /**
     * Appends package and sort per row in cursor order. A null or empty cursor leaves the list as
     * it is.
     */
    public final void readSourceBeans(ArrayList<SourceBean> paramArrayList, Cursor paramCursor) {
        if (paramCursor == null)
            return;
        if (paramCursor.getCount() == 0)
            return;
        while (true) {
            if (!paramCursor.moveToNext())
                return;
            int i = paramCursor.getColumnIndex("file_pkg");
            int j = paramCursor.getColumnIndex("bean_sort");
            String str1 = paramCursor.getString(i);
            int k = paramCursor.getInt(j);
            SourceBean sourceBean = new SourceBean();
            sourceBean.setPkgName(str1);
            sourceBean.setSort(k);
            paramArrayList.add(sourceBean);
        }
    }

    /**
     * Non-zero sorts become 1, 2, 3 and so on in list order, and zero stays zero. Example: [3, 0,
     * 7, 5] becomes [1, 0, 2, 3]. Negative values count as non-zero.
     */
    public final void renumberSort(ArrayList<SourceBean> paramArrayList) {
        int b = 0;
        int i = 0;
        while (i < paramArrayList.size()) {
            SourceBean sourceBean = paramArrayList.get(i);
            if (sourceBean.getSort() != 0) {
                b++;
                sourceBean.setSort(b);
            } else {
                sourceBean.setSort(0);
            }
            paramArrayList.set(i, sourceBean);
            i++;
        }
    }

    // Joins the non-empty entries, each followed by "><".
    public static String wrapFileList(ArrayList<String> paramArrayList) {
        // Example: ["a", "", "b"] gives "a><b><". An empty or all-empty list gives "" and logs an
        // error.
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : paramArrayList) {
            if (TextUtils.isEmpty(str))
                continue;
            stringBuilder.append(str + "><");
        }
        String string = stringBuilder.toString();
        if (TextUtils.isEmpty(string))
            FilesLogger.logError("RecentDBOpenHelper", "fileListWrapper error: File List NULL");
        return string;
    }

    /**
     * Builds "pkg,sort#" for each row with a positive sort, e.g. "a,1#b,2#". Returns null when
     * nothing matches or the query fails.
     */
    public String getQuickAccessSort() {
        Cursor cursor = null;
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        FilesLogger.logInfo("RecentDBOpenHelper", "getQuickAccessSort");
        try {
            // A NULL receive_download makes "receive_download!=1" NULL in SQL, so such rows are
            // excluded along with those set to 1.
            cursor = sQLiteDatabase.query("table_source_bean", new String[] { "file_pkg", "bean_sort" }, "bean_sort > 0 and receive_download!=1", null, null, null, null);
            StringBuilder stringBuilder = new StringBuilder();
            if (cursor == null || cursor.getCount() == 0)
                return null;
            while (cursor.moveToNext()) {
                int i = cursor.getColumnIndex("file_pkg");
                int j = cursor.getColumnIndex("bean_sort");
                String str = cursor.getString(i);
                int k = cursor.getInt(j);
                if (k > 0) {
                    stringBuilder.append(str);
                    stringBuilder.append(",");
                    stringBuilder.append(k);
                    stringBuilder.append("#");
                }
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "getQuickAccessSort error: " + exception.toString());
            return null;
        } finally {
            if (sQLiteDatabase != null)
                sQLiteDatabase.close();
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Creates all six tables before initDbData fills in the config and file info rows.
     */
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        createCustomFileInfoTable(paramSQLiteDatabase);
        createRecentConfigTable(paramSQLiteDatabase);
        createSourceBeanTable(paramSQLiteDatabase);
        createRecentItemTable(paramSQLiteDatabase);
        createRecentGroupTable(paramSQLiteDatabase);
        createQuickAccessUploadTable(paramSQLiteDatabase);
        initDbData(paramSQLiteDatabase);
    }

    /**
     * Each step is keyed on the old version, so one upgrade can run several steps. From version 2,
     * every step below runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        if (paramInt1 >= paramInt2) {
            FilesLogger.logInfo("RecentDBOpenHelper", "oldVersion >= newVersion, return");
            return;
        }
        FilesLogger.logInfo("RecentDBOpenHelper", "oldVersion: " + paramInt1 + ", newVersion: " + paramInt2);
        if (paramInt1 < 3) {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_item;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_group;");
        }
        if (paramInt1 < 4)
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_source_bean;");
        if (paramInt1 < 5)
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_config;");
        if (paramInt1 < 6) {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_config;");
            createQuickAccessUploadTable(paramSQLiteDatabase);
        }
        // loadOriginalConfig has to run while table_source_bean still exists. Otherwise the drop a
        // few lines below discards the stored sort order and upload confirmations before they are
        // copied out.
        if (paramInt1 < 8) {
            loadOriginalConfig(paramSQLiteDatabase);
            RecentFileUtil.setRecentScanCount(0);
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_config;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_source_bean;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_item;");
            createRecentItemTable(paramSQLiteDatabase);
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_group;");
            createRecentGroupTable(paramSQLiteDatabase);
            if (HiDiskCommonUtil.shouldUseHonorLayout())
                AssetModeUtil.saveUpgradeTime(System.currentTimeMillis());
        }
        // The new version is 9, so every upgrade drops table_recent_config here.
        // upgradeFromVersion then recreates and reloads it.
        if (paramInt1 < 9)
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS table_recent_config;");
        // This runs on every upgrade, whatever the old version.
        HiDiskCommonUtil.saveRecentConfigEtag("");
        // This must come after the drops, so the tables and columns it recreates are not removed
        // again.
        upgradeFromVersion(paramSQLiteDatabase, paramInt1);
    }

    /**
     * An empty argument changes nothing. With no stored rows, every parsed entry is written as is;
     * otherwise the stored and parsed orders are merged.
     */
    public void saveQuickAccessSort(String paramString) {
        SQLiteDatabase sQLiteDatabase;
        if (TextUtils.isEmpty(paramString)) {
            FilesLogger.logWarn("RecentDBOpenHelper", "saveQuickAccessSort empty");
            return;
        }
        HashMap<String, Integer> hashMap = RecentFileUtil.getOriginalMap(false, false, paramString, true);
        sQLiteDatabase = getWritableDatabase();
        ArrayList<SourceBean> arrayList = new ArrayList<>();
        FilesLogger.logInfo("RecentDBOpenHelper", "saveQuickAccessSort");
        Cursor cursor = null;
        try {
            // As in getQuickAccessSort, rows whose receive_download is NULL or 1 are left out.
            // Ordering by bean_sort makes renumberSort number the entries in their stored order.
            cursor = sQLiteDatabase.query("table_source_bean", new String[] { "file_pkg", "bean_sort" }, "receive_download!=1", null, null, null, "bean_sort ASC");
            readSourceBeans(arrayList, cursor);
            if (cursor.getCount() < 1) {
                saveRemainingSort(hashMap, sQLiteDatabase, arrayList);
            } else {
                adjustFavoriteSort(hashMap, sQLiteDatabase);
                renumberSort(arrayList);
                addMissingSourceBeans(arrayList, hashMap);
                // Sorted entries missing from the new order are appended after it.
                int order = 1;
                for (int i = 0; i < arrayList.size(); i++) {
                    SourceBean sourceBean = arrayList.get(i);
                    String str = sourceBean.getPkgName();
                    int j = sourceBean.getSort();
                    boolean bool = hashMap.containsKey(str);
                    int k = bool ? hashMap.get(str).intValue() : 0;
                    // A positive value from the new order wins. An entry sorted before but absent
                    // from the new order is placed after the whole map. Anything else gets 0.
                    // Example: with map {a=1, b=2, c=3} and stored x with sort 2 and y with sort
                    // 5, neither in the map, x gets 4 and y gets 5.
                    int m = (k > 0 && j > 0) ? k : ((k > 0) ? k : ((j > 0 && !bool) ? (order + hashMap.size()) : 0));
                    // order only advances on the appended branch, so appended numbers stay
                    // consecutive.
                    if (k <= 0 && j > 0 && !bool)
                        order++;
                    // Custom sources are rebuilt whole from their key, carrying the computed sort.
                    if (str.contains("CUSTOM_SOURCE:")) {
                        SourceBean sourceBean1 = createCustomSourceBean(str, m);
                        saveSourceBean(sQLiteDatabase, sourceBean1);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("bean_sort", Integer.valueOf(m));
                        int n = sQLiteDatabase.update("table_source_bean", contentValues, "file_pkg =?", new String[] { str });
                        FilesLogger.logInfo("RecentDBOpenHelper", "has " + n + " pkg: " + str + " sort: " + m);
                        insertSortIfNotUpdated(sQLiteDatabase, str, contentValues, n);
                    }
                }
            }
            RecentFileUtil.setQuickAccessSorted();
        } catch (Exception exception) {
            FilesLogger.logError("RecentDBOpenHelper", "saveQuickAccessSort error: " + exception.toString());
        } finally {
            if (sQLiteDatabase != null)
                sQLiteDatabase.close();
            if (cursor != null)
                cursor.close();
        }
    }

    public final void saveRemainingSort(HashMap<String, Integer> paramHashMap, SQLiteDatabase paramSQLiteDatabase, ArrayList<SourceBean> paramArrayList) {
        adjustFavoriteSort(paramHashMap, paramSQLiteDatabase);
        Iterator<String> iterator = paramHashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            if (paramArrayList.contains(str))
                continue;
            if (str.contains("CUSTOM_SOURCE:")) {
                SourceBean sourceBean = createCustomSourceBean(str, paramHashMap.get(str).intValue());
                saveSourceBean(paramSQLiteDatabase, sourceBean);
                continue;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("bean_sort", paramHashMap.get(str));
            int i = paramSQLiteDatabase.update("table_source_bean", contentValues, "file_pkg =?", new String[] { str });
            FilesLogger.logInfo("RecentDBOpenHelper", i + " 1pkg: " + str + " sort: " + paramHashMap.get(str));
            insertSortIfNotUpdated(paramSQLiteDatabase, str, contentValues, i);
        }
    }

    /**
     * Updates the row for the bean's package, inserting one when none exists. Empty package names
     * and the two fixed package names below are never stored. With a null database nothing is
     * written.
     */
    public static void saveSourceBean(SQLiteDatabase paramSQLiteDatabase, SourceBean paramSourceBean) {
        if (paramSQLiteDatabase == null) {
            FilesLogger.logWarn("RecentDBOpenHelper", "customSource database null");
            return;
        }
        ContentValues contentValues = new ContentValues();
        int supportUpload = HiDiskCommonUtil.isTrue(paramSourceBean.isSupportUpload()) ? 1 : 0;
        int uploadConfirm = paramSourceBean.isUploadConfirm() ? 1 : 0;
        String str = paramSourceBean.getPkgName();
        ArrayList<String> arrayList = paramSourceBean.getUpLoadCategoryList();
        if (TextUtils.isEmpty(str) || "com.huawei.hidisk".equals(str) || "com.huawei.hwid".equals(str))
            return;
        contentValues.put("bean_name", paramSourceBean.getDisplayName());
        contentValues.put("file_pkg", str);
        contentValues.put("file_count", Integer.valueOf(paramSourceBean.getFileNum()));
        contentValues.put("file_list", wrapFileList(paramSourceBean.getSourceFolder()));
        contentValues.put("last_file_time", Long.valueOf(paramSourceBean.getLastFileTime()));
        contentValues.put("bean_installed", Boolean.valueOf(paramSourceBean.isInstalled()));
        contentValues.put("support_upload", Integer.valueOf(supportUpload));
        contentValues.put("upload_confirm", Integer.valueOf(uploadConfirm));
        contentValues.put("upload_path", paramSourceBean.getUploadPath());
        // Without categories the column is left out, so an update keeps the stored value and an
        // insert leaves it NULL.
        if (arrayList != null && !arrayList.isEmpty())
            contentValues.put("upload_category", HiDiskCommonUtil.listToString(arrayList));
        contentValues.put("receive_download", Integer.valueOf(paramSourceBean.getReceiveDownload()));
        contentValues.put("bean_deleted", Integer.valueOf(paramSourceBean.getResident()));
        contentValues.put("bean_sort", Integer.valueOf(paramSourceBean.getSort()));
        int i = paramSQLiteDatabase.update("table_source_bean", contentValues, "file_pkg =?", new String[] { str });
        FilesLogger.logInfo("RecentDBOpenHelper", i + " 1pkg: " + str + " sort: " + paramSourceBean.getSort());
        if (i < 1) {
            long l = paramSQLiteDatabase.insert("table_source_bean", null, contentValues);
            if (l != 1L)
                FilesLogger.logInfo("RecentDBOpenHelper", "insert fail pkg: " + str);
        }
    }

    // Recreates tables and adds columns that older schema versions lack.
    public final void upgradeFromVersion(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
        // Order matters here. Tables dropped for versions below 3 are rebuilt first, and file info
        // rows are seeded again.
        if (paramInt < 3)
            createBaseTables(paramSQLiteDatabase);
        // table_source_bean must exist before addUploadColumns inspects it. IF NOT EXISTS leaves a
        // table that survived the drops as it is.
        createSourceBeanTable(paramSQLiteDatabase);
        if (paramInt < 6)
            addUploadColumns(paramSQLiteDatabase);
        // The table is recreated before loadRecentConfig inserts into it; onUpgrade has dropped it
        // for every old version below 9.
        createRecentConfigTable(paramSQLiteDatabase);
        loadRecentConfig(paramSQLiteDatabase);
        if (paramInt < 7)
            addCardDateModifiedColumn(paramSQLiteDatabase);
        if (paramInt < 8)
            addCloudColumns(paramSQLiteDatabase);
        // scan_file_by_tag is already part of the recreated config table, so there only
        // cloud_local_id may still be added.
        if (paramInt < 9)
            addCloudLocalColumns(paramSQLiteDatabase);
    }
}
