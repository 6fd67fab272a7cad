/*
 * Stores and reads localized brand-banner text rows in the brand_banner_language table through the
 * DbOperator base. batchInsert turns each bean into a three-value argument array via toRowArgs and
 * runs one batched insert. mapCursor turns a result row back into a bean, and queryLanguageNames
 * fetches the candidate rows for one text name. Insert failures propagate as CloudException, while
 * clear and query failures are only logged.
 */
package unnamed;

import android.database.Cursor;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌广告语言表操作类
 */
public class BrandBannerLanguageDao extends DbOperator<CommonLanguageDbString> {
    @Override
    public CommonLanguageDbString mapCursor(Cursor cursor) {
        CommonLanguageDbString info = new CommonLanguageDbString();
        // Columns are read by position 0, 1, 2, matching the select order languageName, textName,
        // textValue used in queryLanguageNames.
        info.setLanguage(cursor.getString(0));
        info.setName(cursor.getString(1));
        info.setValue(cursor.getString(2));
        return info;
    }

    public void batchInsert(ArrayList<CommonLanguageDbString> languageStrings) throws CloudException {
        FilesLogger.d("HiCloudBrandBannerOperator", "batchInsert begin");
        ArrayList<String[]> value = new ArrayList<>();
        // A null list throws NullPointerException here, before anything is executed.
        for (CommonLanguageDbString commonLanguageDbString : languageStrings) {
            value.add(toRowArgs(commonLanguageDbString));
        }
        // The insert names no columns, so each array from toRowArgs must follow the table's own
        // column order.
        batchExecute("insert into brand_banner_language values(?, ?, ?)", value);
    }

    public void clear() {
        FilesLogger.d("HiCloudBrandBannerOperator", "clear");
        try {
            execute("delete from brand_banner_language");
        } catch (CloudException e) {
            FilesLogger.w("HiCloudBrandBannerOperator", "clear fail: " + e.getMessage());
        }
    }

    /**
     * The order language, name, value fills the three insert placeholders.
     */
    public final String[] toRowArgs(CommonLanguageDbString commonLanguageDbString) {
        return new String[] {
                commonLanguageDbString.getLanguage(),
                commonLanguageDbString.getName(),
                commonLanguageDbString.getValue()
        };
    }

    public List<CommonLanguageDbString> queryLanguageNames(String languages, String languagePrefix, String defaultLanguage, String resourceName) {
        FilesLogger.d("HiCloudBrandBannerOperator", "queryString");
        List<CommonLanguageDbString> oneLanguageDbStringList = null;
        try {
            String sql = "select languageName,textName,textValue from brand_banner_language where (languageName=? or languageName like ? or languageName=?) and textName=?;";
            // A row matches if its language equals languages, starts with languagePrefix (prefix
            // "zh" matches "zh-CN"), or equals defaultLanguage. A row matching several of these is
            // returned once, and the caller picks among the languages.
            oneLanguageDbStringList = query(
                    sql,
                    new String[] {
                        languages, (languagePrefix + "%"), defaultLanguage, resourceName
            });
        } catch (Exception e) {
            FilesLogger.e("HiCloudBrandBannerOperator", e.toString());
        }
        // Stays null when the query throws.
        return oneLanguageDbStringList;
    }
}
