/*
 * Supplies the brand banner settings that BaseLanguageDownloader needs: where the XML file goes,
 * the preference keys for the saved version and download flag, and the DAO that clears and inserts
 * language strings. call only defers to the base class, so the download flow itself runs there,
 * calling these overrides.
 */
package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.io.File;
import java.util.ArrayList;

public class FmBrandLanguageDownloader extends BaseLanguageDownloader {
    public FmBrandLanguageDownloader(CommonLanguage language, int localVersion) {
        super(language, localVersion);
    }

    @Override
    public RequestCallback getRequest() {
        return null;
    }

    @Override
    public String getLocalFilePath() {
        // The file sits in the app's internal files directory, named from a fixed base name plus
        // ".xml".
        return AppContext2.getContext().getFilesDir() + File.separator + File.separator +
                "fm_brand_market_banner_language" + ".xml";
    }

    @Override
    public void saveLanguageVersion(int version) {
        AppPreferences.getInstance().putInt("HiCloudBrandFileMgrBanner_language_version", version);
    }

    @Override
    public void saveDownloadFlag(boolean flag) {
        AppPreferences.getInstance().putBoolean("HiCloudBrandFileMgrBanner_language_download", flag);
    }

    @Override
    public void clearLanguageData() {
        new BrandBannerLanguageDao2().clearAll();
    }

    @Override
    public void clearDownloadFlag() {
        // Removes the key entirely instead of storing false, so a later read falls back to
        // whatever default its caller gives.
        AppPreferences.getInstance().remove("HiCloudBrandFileMgrBanner_language_download");
    }

    @Override
    public void insertDataToDb(ArrayList<CommonLanguageDbString> list) {
        BrandBannerLanguageDao2 cloudLanguageSource = new BrandBannerLanguageDao2();
        // A failed insert is caught, logged and reported with code "1" and -1 instead of thrown,
        // so the caller keeps going.
        try {
            cloudLanguageSource.batchInsert(list);
        } catch (Exception e) {
            String errInfo = "insertDataToDB exceptions:" + e.toString();
            FilesLogger.e("FMBrandFileMgrBannerLanguageDownLoader", errInfo);
            reportError("1", errInfo, -1);
        }
    }

    @Override
    public Integer call() throws CloudException {
        return super.call();
    }
}
