/*
 * Stores and reads localized banner text in the fm_banner_config_language table through the
 * DbOperator base. batchInsert turns each bean into a language, name and value triple and runs
 * them as one batch insert. Two queries read rows back: one for a single text name, one for every
 * text of the chosen languages. Both match a language in three ways and map each row through
 * mapCursor. clearAll empties the table.
 */
package unnamed;

import android.database.Cursor;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.util.ArrayList;
import java.util.List;

public class FMBannersLanguageOperator extends DbOperator<CommonLanguageDbString> {

    public void batchInsert(ArrayList<CommonLanguageDbString> languageStrings) throws CloudException {
        FilesLogger.d("FMBannersLanguageOperator", "batchInsert begin size = " + languageStrings.size());
        ArrayList rows = new ArrayList();
        for (CommonLanguageDbString languageString : languageStrings) {
            rows.add(toStringArray(languageString));
        }
        // The insert lists no columns, so the triple order from toStringArray must match the
        // table's column order.
        super.batchExecute("insert into fm_banner_config_language values(?, ?, ?);", rows);
        FilesLogger.d("FMBannersLanguageOperator", "batchInsert success.");
    }

    public List<CommonLanguageDbString> queryByLanguageAndName(String language, String languagePrefix, String fallbackLanguage, String textName) {
        FilesLogger.d("FMBannersLanguageOperator", "queryString");
        try {
            // The prefix gets a trailing % for LIKE, so prefix "zh" matches "zh" and "zh-CN"
            // alongside the exact and fallback languages. Rows from all three come back mixed, and
            // any failure gives null instead of an empty list.
            return super.query("select languageName,textName,textValue from fm_banner_config_language where (languageName=? or languageName like ? or languageName=?) and textName=?;", new String[]{language, languagePrefix + "%", fallbackLanguage, textName});
        } catch (Exception e) {
            FilesLogger.e("FMBannersLanguageOperator", e.toString());
        }
        return null;
    }

    public List<CommonLanguageDbString> queryByLanguage(String language, String languagePrefix, String fallbackLanguage) {
        FilesLogger.d("FMBannersLanguageOperator", "queryString");
        try {
            // Same three language conditions with no name filter, so it returns every stored text
            // for those languages; errors are logged and give null.
            return super.query("select languageName,textName,textValue from fm_banner_config_language where (languageName=? or languageName like ? or languageName=?);", new String[]{language, languagePrefix + "%", fallbackLanguage});
        } catch (Exception e) {
            FilesLogger.e("FMBannersLanguageOperator", e.toString());
        }
        return null;
    }
    public void clearAll() {
        FilesLogger.i("FMBannersLanguageOperator", "clear notice language db");
        try {
            // A failure is only logged, so the caller can't tell whether any rows remain.
            super.execute("delete from fm_banner_config_language;");
        } catch (CloudException e) {
            FilesLogger.w("FMBannersLanguageOperator", "clear fail: " + e.getMessage());
        }
    }
    /**
     * Order is language, name, value, matching the insert columns and the indexes read in
     * mapCursor.
     */
    public final String[] toStringArray(CommonLanguageDbString languageString) {
        return new String[]{languageString.getLanguage(), languageString.getName(), languageString.getValue()};
    }
    @Override
    public CommonLanguageDbString mapCursor(Cursor cursor) {
        // Indexes 0 to 2 follow the select list languageName, textName, textValue.
        CommonLanguageDbString languageString = new CommonLanguageDbString();
        languageString.setLanguage(cursor.getString(0));
        languageString.setName(cursor.getString(1));
        languageString.setValue(cursor.getString(2));
        return languageString;
    }

}
