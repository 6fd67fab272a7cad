/*
 * Downloads a language XML file, checks its hash, moves it into the app files directory and loads
 * its strings into the database. downloadLanguageFile makes up to two attempts: it downloads to a
 * .tmp file, verifies it, renames it to the final path, clears the cached languages and parses the
 * file. The parser expects a resource element whose child elements are named after each language
 * and hold text elements with name and value attributes. The strings of each language are inserted
 * when its element closes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class LanguageDownloader {
    public String filePath;
    public String url;
    public String expectedHash;
    public Context context;

    public LanguageDownloader(Context context, String url, String expectedHash) {
        this.context = context;
        this.url = url;
        this.expectedHash = expectedHash;
    }

    public final void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                FilesLogger.logError("HiCloudMigrateLanguageDownloader", "safeClose exceptions:" + e.toString());
            }
        }
    }

    public final String computeFileHash(String path) {
        try {
            return HashUtils.getFileHash(path);
        } catch (Exception e) {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "generateFileHash exceptions:" + e.toString());
            return "";
        }
    }

    public final void clearLanguageCache() {
        AggDbManager.getInstance().clearLanguages();
    }

    /**
     * The empty prefix leaves the result as the files directory plus
     * /hicloud_migrate_language.xml.
     */
    public final String getLanguageFilePath() {
        String str = "";
        String hicloud_xml_filename = "hicloud_migrate_language.xml";
        String filename = str + hicloud_xml_filename;
        return this.context.getFilesDir() + "/" + filename;
    }

    public final String getTempFilePath() {
        return getLanguageFilePath() + ".tmp";
    }

    /**
     * When no expected hash is configured (null or empty), any file passes. A hashing error gives
     * an empty computed hash, which cannot equal a non-empty expected hash, so the check fails.
     */
    public final boolean verifyHash(String path) {
        if (TextUtils.isEmpty(this.expectedHash) || this.expectedHash.equals(computeFileHash(path))) {
            return true;
        } else {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "language hash not equals");
            return false;
        }
    }

    public final void insertToDb(ArrayList<CommonLanguageDbString> languages) {
        try {
            AggDbManager.getInstance().insertLanguages(languages);
        } catch (Exception e) {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "insertDataToDB exceptions:" + e.toString());
            // Rethrowing makes parseLanguageXml catch the failure and return false. Languages
            // already inserted before the failure stay in the database.
            throw new IllegalStateException(e);
        }
    }

    public final boolean parseLanguageXml(String path) {
        File file = new File(path);
        if (!file.exists()) {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "language xml not exist");
            return false;
        }
        ArrayList<CommonLanguageDbString> languages = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fileInputStream, "utf-8");
            int eventType = pullParser.getEventType();
            String language = "";
            // Event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
            while (eventType != 1) {
                String name = pullParser.getName();
                if (eventType != 2) {
                    // Closing any element other than resource or text flushes the collected
                    // strings. For <resource><en><text .../><text .../></en></resource>, the two
                    // en strings are inserted when </en> is reached, and the list is then emptied
                    // for the next language.
                    if (eventType == 3 && !"resource".equals(name) && !"text".equals(name) && languages != null) {
                        insertToDb(languages);
                        languages.clear();
                    }
                } else if ("resource".equals(name)) {
                    languages = new ArrayList<>();
                } else if ("text".equals(name)) {
                    CommonLanguageDbString commonLanguageDbString = new CommonLanguageDbString();
                    commonLanguageDbString.setName(pullParser.getAttributeValue(pullParser.getNamespace(), "name"));
                    commonLanguageDbString.setValue(pullParser.getAttributeValue(pullParser.getNamespace(), "value"));
                    commonLanguageDbString.setLanguage(language);
                    if (languages != null) {
                        languages.add(commonLanguageDbString);
                    }
                } else {
                    // Any other start tag sets the language for the text elements that follow it.
                    language = name;
                }
                eventType = pullParser.next();
            }
            return true;
        } catch (Exception e) {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "parseLanguageXml exception: " + e.toString());
            return false;
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    public boolean downloadLanguageFile() {
        if (TextUtils.isEmpty(this.url) || this.context == null) {
            FilesLogger.logError("HiCloudMigrateLanguageDownloader", "HiCloudMigrateLanguageDownloader conditions is null.");
            return false;
        }
        this.filePath = getLanguageFilePath();
        File file = new File(this.filePath);
        FilesLogger.logInfo("HiCloudMigrateLanguageDownloader", "start download hicloud Migrate language");
        FilesLogger.logDebug("HiCloudMigrateLanguageDownloader", "mUrl = " + this.url);
        String tempFilePath = getTempFilePath();
        ResumableFile resumableFile = new ResumableFile(tempFilePath, 0L);
        // A missing temp file, a hash mismatch or a DownloadException leads to the next attempt.
        // After two failed attempts the method returns false.
        for (int i = 0; i < 2; i++) {
            try {
                DirUtils.downloadFile(tempFilePath, this.url, resumableFile);
                File tempFile = new File(tempFilePath);
                if (!tempFile.exists()) {
                    FilesLogger.logInfo("HiCloudMigrateLanguageDownloader", "download language xml failed");
                } else if (verifyHash(tempFilePath)) {
                    FilesLogger.logInfo("HiCloudMigrateLanguageDownloader", "xml file hash equals");
                    // The cache is cleared only after the rename succeeds. A parse that fails
                    // afterwards leaves the cache cleared and possibly partly filled. A failed
                    // rename returns false at once, without another attempt.
                    if (tempFile.renameTo(file)) {
                        clearLanguageCache();
                        return parseLanguageXml(this.filePath);
                    }
                    FilesLogger.logDebug("HiCloudMigrateLanguageDownloader", "tempXmlFile rename failed");
                    return false;
                }
            } catch (DownloadException e) {
                FilesLogger.logError("HiCloudMigrateLanguageDownloader", "download language failed: " + e.toString() + " retryNum = " + i);
            }
        }
        return false;
    }
}
