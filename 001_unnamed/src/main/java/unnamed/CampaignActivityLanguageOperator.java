/*
 * Stores and looks up localized text rows in the campaign_activity_language table through the
 * DbOperator base. batchInsert flattens each bean into a language, name and value triple.
 * queryString selects the rows for one text name that match any of three language conditions, and
 * mapCursor turns each result row back into a bean. The field order in toStringArray and mapCursor
 * has to match the table's columns and the select list.
 */
package unnamed;

import android.database.Cursor;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CampaignActivityLanguageOperator
        extends DbOperator<CommonLanguageDbString>
{


    public void batchInsert(ArrayList<CommonLanguageDbString> languageStrings)
            throws CloudException {
        FilesLogger.d("CampaignActivityLanguageOperator", "batchInsert begin size = " + languageStrings.size());
        ArrayList rows = new ArrayList();

        Iterator iterator = languageStrings.iterator();
        while (iterator.hasNext()) {
            rows.add(toStringArray((CommonLanguageDbString) iterator.next()));
        }

        // The insert names no columns, so each triple must follow the table's column order or the
        // values land in the wrong columns.
        super.batchExecute("insert into campaign_activity_language values(?, ?, ?);", rows);
        FilesLogger.d("CampaignActivityLanguageOperator", "batchInsert success.");
    }

    public List<CommonLanguageDbString> queryString(String language, String languagePrefix, String fallbackLanguage, String textName) {
        FilesLogger.d("CampaignActivityLanguageOperator", "queryString");
        try {
            // The prefix gets a trailing % for LIKE, so prefix "en" matches "en" and "en-GB". Rows
            // from all three conditions come back mixed in one list. Any failure is logged and
            // gives null, not an empty list.
            return super.query("select languageName,textName,textValue from campaign_activity_language where (languageName=? or languageName like ? or languageName=?) and textName=?;", new String[]{language, languagePrefix + "%", fallbackLanguage, textName});
        } catch (Exception e) {
            FilesLogger.e("CampaignActivityLanguageOperator", e.toString());
        }
        return null;
    }

    /**
     * Order is language, name, value, the same as the columns read back in mapCursor.
     */
    public final String[] toStringArray(CommonLanguageDbString languageString) {
        return new String[]{languageString.getLanguage(), languageString.getName(), languageString.getValue()};
    }

    @Override
    public CommonLanguageDbString mapCursor(Cursor cursor) {
        CommonLanguageDbString languageString = new CommonLanguageDbString();
        languageString.setLanguage(cursor.getString(0));
        languageString.setName(cursor.getString(1));
        languageString.setValue(cursor.getString(2));
        return languageString;
    }

    public void clearAll() {
        FilesLogger.i("CampaignActivityLanguageOperator", "clear notice language db");
        try {
            // A failure is only logged, so the caller can't tell whether the table was emptied.
            super.execute("delete from campaign_activity_language;");
        } catch (CloudException e) {
            FilesLogger.w("CampaignActivityLanguageOperator", "clear fail: " + e.getMessage());
        }
    }
}
