/*
 * Manages the locally stored brand banner data for the disk tab: a JSON config file, a
 * language-strings XML file, per-banner picture files and a language database, with the files kept
 * in device-protected storage. getConfigFromFile parses the JSON with Gson on every call; if the
 * file is missing, it schedules a background ConfigRequest (only when logged in and online) and
 * returns null for that call. The two activity-id lookups scan the parsed banner list, and picture
 * files are named by a fixed prefix, the banner's list index, an underscore and a slot digit.
 * parseLanguageXml fills the language database, and getLocalizedString reads it back with an
 * exact-language, then other-row, then en-US precedence. clearConfigFileAndDb removes all of this
 * data together with its cache entry and the stored language version, and a nested holder class
 * supplies the single shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BrandDiskTabBannerManager {
    /**
     * Number of picture slots probed for each banner, so isPictureExist checks the suffixes 0 and
     * 1.
     */
    private static final int BRAND_MARKETS_SIZE = 2;

    /**
     * Private so that the only instance is the one created by the nested holder.
     */
    private BrandDiskTabBannerManager() {
    }

    /**
     * The holder's static field is created when the holder class is first initialised, which the
     * JVM performs once and thread-safely.
     */
    public static BrandDiskTabBannerManager getInstance() {
        return BrandDiskTabBannerManager.BrandDiskTabBannerManagerHolder.getInstance();
    }

    /**
     * Null-safe; an IOException is only logged, so a finally block can call this without hiding an
     * earlier exception.
     */
    public final void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "closeIn exception: " + e.toString());
            }
        }
    }

    /**
     * 清理语言数据库、JSON文件、XML文件、图片文件、内存缓存数据
     */
    public void clearConfigFileAndDb() {
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearConfigFileAndDb");
        clearLanguageXml();
        clearLanguageDb();
        clearConfigFile();
        // getPictureDirPath returns an empty string when no context is available, and in that case
        // the directory delete is skipped.
        String directoryPath = getPictureDirPath();
        if (!directoryPath.isEmpty()) {
            DeviceUtils.deleteFile(FileUtils.toFile(directoryPath));
        }
        // The in-memory cache entry and the language version written by parseLanguageXml are
        // dropped as well, so no stale data remains after the files and rows are gone.
        ConfigCacheUtil.remove("HiCloudBrandDiskTabBanner");
        EncryptManager.getInstance().remove("hicloud_brand_disktab_banner_language_version");
    }

    /**
     * Deletes the JSON file that getConfigFromFile reads; a missing context, missing file or
     * failed delete is only logged.
     */
    public final void clearConfigFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile context is null");
            return;
        }
        // Device-protected storage is used for every path in this class, so these files are
        // readable before the user unlocks the device.
        Context deContext = context.createDeviceProtectedStorageContext();
        if (deContext == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile DE context is null");
            return;
        }
        String configFilePath = deContext.getFilesDir() + File.separator + "HiCloudBrandDiskTabBanner.json";
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearConfigFile config file not exist");
            return;
        }
        if (!configFile.delete()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile config file delete fail");
        }
    }

    /**
     * A fresh DAO is created per call; all row removal is delegated to its clear method.
     */
    public void clearLanguageDb() {
        BrandBannerLanguageDao languageDao = new BrandBannerLanguageDao();
        languageDao.clear();
    }

    /**
     * The path is empty only when no application context exists.
     */
    public void clearLanguageXml() {
        String filePath = getLanguageXmlPath();
        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearLanguageXml languageXMLPath is empty");
            return;
        }
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearLanguageXml config file not exist");
            return;
        }
        if (!configFile.delete()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearLanguageXml config file delete fail");
        }
    }

    /**
     * Expects a full file path rather than a bare name; an empty path or a missing file is a
     * silent no-op.
     */
    public void clearPicture(String pictureName) {
        if (TextUtils.isEmpty(pictureName)) {
            return;
        }
        File pictureFile = new File(pictureName);
        if (!pictureFile.exists()) {
            return;
        }
        if (!pictureFile.delete()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearPicture picture file delete fail:" + pictureName);
        }
    }

    /**
     * Re-reads and parses the JSON file on each call and returns the first item whose activity id
     * equals the argument, so with duplicate ids the earliest wins. It returns null on an empty
     * id, a missing config, list or match, and a missing file also schedules a download through
     * getConfigFromFile.
     */
    public BannerItem getBrandMarketByActivityId(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "activityId is empty");
            return null;
        }
        BannerConfig hiCloudBrandBanner = getConfigFromFile();
        if (hiCloudBrandBanner == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId hiCloudBrandBanner is null");
            return null;
        }
        BrandMarketList brandMarketList = hiCloudBrandBanner.getBrandMarketList();
        if (brandMarketList == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarkets is null");
            return null;
        }
        List<BannerItem> brandMarketArray = brandMarketList.getBrandMarkets();
        if (brandMarketArray == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarketArray is null");
            return null;
        }
        BannerItem brandMarket;
        String tmpActivityId;
        for (int i = 0; i < brandMarketArray.size(); i++) {
            brandMarket = brandMarketArray.get(i);
            // Null entries are logged and skipped, but they still occupy an index in the list.
            if (brandMarket != null) {
                tmpActivityId = brandMarket.getActivityId();
                if (!(TextUtils.isEmpty(tmpActivityId)) &&
                        tmpActivityId.equals(activityId)) {
                        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId match activityId: " + activityId);
                        return brandMarket;
                    }
            } else {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarket is null");
            }
        }
        FilesLogger.w("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId not match activityId: " + activityId);
        return null;
    }

    /**
     * Uses the same lookup as getBrandMarketByActivityId but returns a picture path prefix, and
     * returns an empty string instead of null on every failure. Example: a match at index 1 yields
     * the prefix followed by "1_", and the result is kept only if the file ending "1_0" or "1_1"
     * exists; callers append the slot digit themselves.
     */
    public String getBrandMarketPicturePathByActivityId(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",activityId is empty");
            return "";
        }
        BannerConfig hiCloudBrandBanner = getConfigFromFile();
        if (hiCloudBrandBanner == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager",activityId + ",getBrandMarketPicturePathByActivityId hiCloudBrandBanner is null");
            return "";
        }
        BrandMarketList brandMarketList = hiCloudBrandBanner.getBrandMarketList();
        if (brandMarketList == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarkets is null");
            return "";
        }
        List<BannerItem> brandMarketArray = brandMarketList.getBrandMarkets();
        if (brandMarketArray == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarketArray is null");
            return "";
        }
        BannerItem brandMarket;
        String tmpActivityId;
        for (int i = 0; i < brandMarketArray.size(); i++) {
            brandMarket = brandMarketArray.get(i);
            if (brandMarket != null) {
                tmpActivityId = brandMarket.getActivityId();
                if (!(TextUtils.isEmpty(tmpActivityId)) &&
                        tmpActivityId.equals(activityId)) {
                        FilesLogger.i("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId match activityId");
                        // The index i counts null entries too, so it is the item's raw position in
                        // the parsed list.
                        String path = getPicturePath() + i + '_';
                        FilesLogger.d("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId match activityId picturePath :" + path);
                        return isPictureExist(path) ? path : "";
                    }
            } else{
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarket is null");
            }
        }
        return "";
    }

    /**
     * Returns null when there is no context, when the file is missing, or when reading or parsing
     * throws. Every exception, including malformed JSON, is caught and only logged.
     */
    public BannerConfig getConfigFromFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","getConfigFromFile context is null");
            return null;
        }
        Context deContext = context.createDeviceProtectedStorageContext();
        if (deContext == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","getConfigFromFile DE context is null");
            return null;
        }
        BannerConfig hiCloudBrandBanner = null;
        String configFilePath = deContext.getFilesDir() + File.separator + "HiCloudBrandDiskTabBanner.json";
        File configFile = new File(configFilePath);
        if (!(configFile.exists())) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager","getConfigFromFile config file not existed :" + configFilePath);
            // The fetch runs asynchronously, so this call still returns null and callers must ask
            // again later to see the downloaded config.
            getConfigFromOM();
            return hiCloudBrandBanner;
        }
        try {
            hiCloudBrandBanner = new Gson().fromJson(DeviceUtils.readStreamToString(new FileInputStream(configFile)), BannerConfig.class);
        } catch (Exception e) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","getConfigFromFile exception: " + e.toString());
        }
        return hiCloudBrandBanner;
    }

    /**
     * Fire-and-forget: it returns nothing, and it does nothing unless the account is logged in and
     * a network is connected.
     */
    public void getConfigFromOM() {
        if (!(AccountManager3.getInstance().isLogin())) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getConfigFromOM not login");
            return;
        }
        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager","getConfigFromOM no notwork connected");
            return;
        }
        FilesLogger.i("HiCloudBrandDiskTabBannerManager","getConfigFromOM");
        ConfigRequest configRequest = new ConfigRequest();
        TaskScheduler3.getInstance().execute(configRequest);
    }

    /**
     * Returns an empty string only when the application context is null; callers treat an empty
     * result as "no path".
     */
    public String getLanguageXmlPath() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","context is null");
            return "";
        }
        Context deContext = context.createDeviceProtectedStorageContext();
        return deContext.getFilesDir() + File.separator + "hicloud_brand_disktab_banner_language_strings.xml";
    }

    /**
     * Returns a file-name prefix, not a directory. Callers append the banner index, an underscore
     * and a slot digit to it.
     */
    public String getPicturePath() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","getPicturePath context is null");
            return "";
        }
        Context deContext = context.createDeviceProtectedStorageContext();
        if (deContext == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","getPicturePath DE context is null");
            return "";
        }
        return deContext.getFilesDir() + File.separator + "recommend_card_picture" + File.separator + "hicloud_space_brand_markets_picture_";
    }

    /**
     * This is the parent directory of every file built from getPicturePath, so deleting it removes
     * all banner pictures at once.
     */
    public String getPictureDirPath() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","context is null");
            return "";
        }
        Context deContext = context.createDeviceProtectedStorageContext();
        if (deContext == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","DE context is null");
            return "";
        }
        return deContext.getFilesDir() + File.separator + "recommend_card_picture";
    }

    /**
     * Returns an empty string for an empty id, but null when the DAO yields no rows or no row can
     * be chosen. The DAO is queried with the current language and country plus en-US as a
     * fallback.
     */
    public String getLocalizedString(String id) {
        if (TextUtils.isEmpty(id)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","id is empty");
            return "";
        }
        String country = LocaleUtil.getCountry();
        String language = LocaleUtil.getLanguage();
        BrandBannerLanguageDao languageDao = new BrandBannerLanguageDao();
        List<CommonLanguageDbString> languageInfoList = languageDao.queryLanguageNames(language, country, "en-US", id);
        if (languageInfoList == null || languageInfoList.size() <= 0) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager","no language configs, id: " + id);
            return null;
        }

        CommonLanguageDbString fullMatchString = null;
        CommonLanguageDbString partMatchString = null;
        CommonLanguageDbString defaultStr = null;
        // Rows with a null language are skipped. A row equal to the current language becomes the
        // full match, with the last one winning, and it is never also taken as the en-US default.
        for (CommonLanguageDbString tmpLanguageInfo : languageInfoList) {
            String tmpLanguage = tmpLanguageInfo.getLanguage();
            if(tmpLanguage == null){
                FilesLogger.e("HiCloudBrandDiskTabBannerManager","tmpLanguageName is null, id: " + id);
                continue;
            } else if((tmpLanguage.equals(language))){
                fullMatchString = tmpLanguageInfo;
                continue;
            }

            if (tmpLanguage.equals("en-US")) {
                defaultStr = tmpLanguageInfo;
            }
        }

        // Removing the default and the full match leaves only the other rows, so get(0) below
        // picks one of those. Example: with rows "x" and "en-US" and current language "y", the
        // en-US row is removed and "x" is returned ahead of the default. This mutates the list the
        // DAO returned.
        if (defaultStr != null) {
            languageInfoList.remove(defaultStr);
        }
        CommonLanguageDbString getString = defaultStr;
        if (fullMatchString != null) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "fullMatchString id: " + id);
            languageInfoList.remove(fullMatchString);
            getString = fullMatchString;
        } else if (languageInfoList.size() > 0) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "partMatch id: " + id);
            partMatchString = languageInfoList.get(0);
            getString = partMatchString == null ? null :
                    partMatchString;
        } else {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "no match, using default id: " + id);
        }

        if (getString != null) {
            return getString.getValue();
        }
        return null;
    }

    /**
     * Returns true as soon as either slot file exists, so one picture is enough.
     */
    public boolean isPictureExist(String filePath) {
        for (int i = 0; i < BRAND_MARKETS_SIZE; i++) {
            File pictureFile = new File(filePath + i);
            if (pictureFile.exists()) {
                return true;
            }
        }
        FilesLogger.w("HiCloudBrandDiskTabBannerManager", "picture not exist");
        return false;
    }

    /**
     * Streams the XML, expecting a resource element, then elements whose tag names are languages,
     * each holding text elements with name and value attributes. Every text becomes a row tagged
     * with the most recent language tag. Text elements seen before resource are dropped because
     * the list is still null, and a text seen before any language tag gets an empty language.
     */
    public void parseLanguageXml(String filePath, CommonLanguage commonLanguage) {
        FilesLogger.d("HiCloudBrandDiskTabBannerManager", "star parseLanguageXML");
        if (commonLanguage == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "commonLanguage is null");
            return;
        }
        File xmlFile = new File(filePath);
        if (!xmlFile.exists()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "language xml not exist");
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(xmlFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            ArrayList<CommonLanguageDbString> languageList = null;
            CommonLanguageDbString languageDbString = null;
            String languageKey = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName is null for non-tag events, which is why each comparison below puts the
                // literal first.
                String code = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("resource".equals(code)) {
                            languageList = new ArrayList<>();
                        } else if ("text".equals(code)) {
                            languageDbString = new CommonLanguageDbString();
                            languageDbString.setName(parser.getAttributeValue(parser.getNamespace(), "name"));
                            languageDbString.setValue(parser.getAttributeValue(parser.getNamespace(), "value"));
                            languageDbString.setLanguage(languageKey);
                            if (languageList != null) {
                                languageList.add(languageDbString);
                            }
                        } else {
                            // any other start tag names the language of the following texts
                            languageKey = code;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Closing a language element inserts its collected rows and clears the
                        // list for the next language. Closing resource or text does nothing.
                        // languageKey is not reset here, so any later text outside a language
                        // element keeps the previous key.
                        if (!("resource".equals(code)) && !("text".equals(code)) && languageList != null) {
                            BrandBannerLanguageDao languageDao = new BrandBannerLanguageDao();
                            languageDao.batchInsert(languageList);
                            languageList.clear();
                            // The version is written after every batch, so a parse that fails
                            // partway still leaves the version set and the earlier batches in the
                            // database.
                            EncryptManager.getInstance().put("hicloud_brand_disktab_banner_language_version", commonLanguage.getVersion());
                            break;
                        }
                        break;
                }
                }
        } catch (Exception e) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "parseLanguageXML exception: " + e.toString());
        } finally {
            // Runs on success and on failure, so the file stream is closed on every path.
            closeStream(in);
            FilesLogger.d("HiCloudBrandDiskTabBannerManager", "parseLanguageXML end");
        }
    }

    /**
     * The argument is used as the intent action and is sent only as an in-process local broadcast;
     * without a context, nothing is sent.
     */
    public void sendBroadcast(String receiver) {
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "sendBroadcast :" + receiver);
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(receiver);
        LocalBroadcastHelper.getInstance(context).send(intent);
    }

    /**
     * Holder for the single instance returned by getInstance.
     */
    public static class BrandDiskTabBannerManagerHolder {
        public static final BrandDiskTabBannerManager instance = new BrandDiskTabBannerManager();

        public static BrandDiskTabBannerManager getInstance() {
            return instance;
        }
    }
}
