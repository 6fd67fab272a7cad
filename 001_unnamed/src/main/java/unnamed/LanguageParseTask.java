package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.util.concurrent.Callable;

/**
 * Downloads and parses the texts of the file manager's operation banners (the maker's
 * operations-config service). Like ConfigRequest2, nothing is fetched in this build: that service
 * is not reachable, so the task reports 0 (not parsed) and no banner text is shown.
 */
public class LanguageParseTask implements Callable<Integer> {
    public final CommonLanguage language;

    public final int cmd;

    public LanguageParseTask(CommonLanguage language, int cmd) {
        this.language = language;
        this.cmd = cmd;
    }

    @Override
    public Integer call() {
        FilesLogger.logInfo("LanguageParseTask", "banner language: no config service, cmd = " + cmd);
        return 0;
    }
}
