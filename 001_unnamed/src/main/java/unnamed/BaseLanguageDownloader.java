/*
 * Turns a language config into stored texts, with the subclasses supplying the request, file path,
 * preferences and table writes. call() downloads into a temp file first and renames it over the
 * local file only after a download produced one, so a failed download keeps the earlier XML.
 * Parsing walks the XML with a pull parser: every element other than resource and text sets the
 * current language, and each later text element with a name is stored under it. The table is
 * cleared only after the parse succeeds, so a bad file keeps the old texts.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The shared flow of a banner language file. Command 6 downloads the config's language XML
 * (checked against its SHA-256) and parses it; command 5 parses the XML already stored. The texts
 * (resource / language / text name=value) replace the subclass's table, and the version and the
 * download flag go to its preferences. call() gives 1 when the texts are stored, 0 otherwise.
 */
public abstract class BaseLanguageDownloader implements Callable<Integer> {
    private static final String TAG = "BaseLanguageDownloader";

    public final CommonLanguage language;

    public final int cmd;

    public BaseLanguageDownloader(CommonLanguage language, int cmd) {
        this.language = language;
        this.cmd = cmd;
    }

    public abstract RequestCallback getRequest();

    public abstract String getLocalFilePath();

    public abstract void saveLanguageVersion(int version);

    public abstract void saveDownloadFlag(boolean flag);

    public abstract void clearLanguageData();

    public abstract void clearDownloadFlag();

    public abstract void insertDataToDb(ArrayList<CommonLanguageDbString> list);

    public void reportError(String code, String info, int result) {
        FilesLogger.e(TAG, "language error " + code + ": " + info + ", result = " + result);
    }

    @Override
    public Integer call() throws CloudException {
        if (language == null) {
            return 0;
        }
        String path = getLocalFilePath();
        // Any value other than 6 skips the download and parses the file already at the path; if no
        // file is there, parse returns null and call gives 0.
        if (cmd == 6) {
            // The flag stays set from here until a success resets it with saveDownloadFlag(false)
            // or a failure calls clearDownloadFlag.
            saveDownloadFlag(true);
            String tempPath = path + ".tmp";
            new PicDownloadTask(tempPath, language.getUrl(), language.getHash(), false, null).run();
            File temp = new File(tempPath);
            File file = new File(path);
            // The order of the checks matters: no temp file means nothing was downloaded, an old
            // file that cannot be deleted would block the rename, and only after both checks pass
            // is the rename tried.
            if (!temp.exists() || (file.exists() && !file.delete()) || !temp.renameTo(file)) {
                reportError("2", "language download failed", 0);
                clearDownloadFlag();
                return 0;
            }
        }
        ArrayList<CommonLanguageDbString> texts = parse(path);
        if (texts == null) {
            clearDownloadFlag();
            return 0;
        }
        // A parse that finds no named text element returns an empty list, which still clears the
        // table and counts as success.
        clearLanguageData();
        insertDataToDb(texts);
        saveLanguageVersion(language.getVersion());
        saveDownloadFlag(false);
        return 1;
    }

    private ArrayList<CommonLanguageDbString> parse(String path) {
        File file = new File(path);
        if (!file.exists()) {
            FilesLogger.e(TAG, "language xml not exist");
            return null;
        }
        ArrayList<CommonLanguageDbString> texts = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            // Text elements that come before any language element keep this initial value as their
            // language.
            String languageName = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Skips every event that is not a start tag, and also the resource root, so end
                // tags and text nodes never change languageName; for example, a resource holding a
                // zh element with a text element named a whose value is b yields one entry a=b
                // under zh.
                if (event != XmlPullParser.START_TAG || "resource".equals(parser.getName())) {
                    continue;
                }
                if ("text".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    if (!TextUtils.isEmpty(name)) {
                        CommonLanguageDbString text = new CommonLanguageDbString();
                        text.setLanguage(languageName);
                        text.setName(name);
                        text.setValue(parser.getAttributeValue(null, "value"));
                        texts.add(text);
                    }
                } else {
                    // Any other element sets the language, and that language stays in force until
                    // the next such element, even after its end tag.
                    languageName = parser.getName();
                }
            }
            return texts;
        } catch (Exception e) {
            reportError("3", "parse language xml: " + e.toString(), 0);
            return null;
        }
    }
}
