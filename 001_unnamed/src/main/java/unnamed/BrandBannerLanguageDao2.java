/*
 * Reads and writes per-language text rows (language, text name, text value) in the
 * fm_brand_banner_config_language table through the BaseDao helpers. toRow and fromCursor map a
 * bean to and from the three columns in the same order, so the positional insert and the select
 * column lists must stay aligned with them. Writes go through execSql and execBatchSql, which turn
 * any failure into CloudException. clearAll logs that failure instead of throwing it, and the two
 * query methods catch everything and return null.
 */
package unnamed;

import android.database.Cursor;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.util.ArrayList;
import java.util.List;

public class BrandBannerLanguageDao2 extends BaseDao<CommonLanguageDbString>
{

    public BrandBannerLanguageDao2()
    {
    }

    /**
     * The array order must match the table's column order, because the batch insert uses
     * positional values(?, ?, ?) with no column list.
     */
    public final String[] toRow(CommonLanguageDbString commonlanguagedbstring)
    {
        return (new String[] {
            commonlanguagedbstring.getLanguage(), commonlanguagedbstring.getName(), commonlanguagedbstring.getValue()
        });
    }

    public void batchInsert(ArrayList<CommonLanguageDbString> arraylist)
        throws CloudException
    {
        // A null list fails here with NullPointerException before anything is written, while an
        // empty list still reaches execBatchSql with zero rows.
        FilesLogger.d("FMBrandBannersLanguageOperator", (new StringBuilder()).append("batchInsert begin size = ").append(arraylist.size()).toString());
        ArrayList arraylist1 = new ArrayList();
        for(CommonLanguageDbString commonlanguagedbstring : arraylist)
        {
            arraylist1.add(toRow(commonlanguagedbstring));
        }

        // All rows go in one executeBatch call; if it throws, the CloudException propagates and
        // the success log is skipped.
        execBatchSql("insert into fm_brand_banner_config_language values(?, ?, ?);", arraylist1);
        FilesLogger.d("FMBrandBannersLanguageOperator", "batchInsert success.");
    }

    public void clearAll()
    {
        FilesLogger.i("FMBrandBannersLanguageOperator", "clear notice language db");
        try
        {
            // Deletes every row; a failure is only logged as a warning, so callers cannot tell
            // whether the table was cleared.
            execSql("delete from fm_brand_banner_config_language;");
            return;
        }
        catch(CloudException cloudexception)
        {
            FilesLogger.w("FMBrandBannersLanguageOperator", (new StringBuilder()).append("clear fail: ").append(cloudexception.getMessage()).toString());
            return;
        }
    }

    @Override
    public CommonLanguageDbString fromCursor(Cursor cursor)
    {
        CommonLanguageDbString commonlanguagedbstring = new CommonLanguageDbString();
        // Indices 0 to 2 rely on the select listing languageName, textName and textValue in that
        // order, as both query methods do.
        commonlanguagedbstring.setLanguage(cursor.getString(0));
        commonlanguagedbstring.setName(cursor.getString(1));
        commonlanguagedbstring.setValue(cursor.getString(2));
        return commonlanguagedbstring;
    }

    public List<CommonLanguageDbString> queryByLanguages(String s, String s1, String s2)
    {
        FilesLogger.d("FMBrandBannersLanguageOperator", "queryString");
        List<CommonLanguageDbString> list;
        try
        {
            // Matches rows whose language equals s, starts with s1, or equals s2; for example
            // s="zh-CN", s1="zh", s2="en" matches zh-CN, zh-TW, zh and en rows. A null s1 becomes
            // the pattern "null%", and any % or _ inside s1 act as wildcards.
            String s3 = "select languageName,textName,textValue from fm_brand_banner_config_language where (languageName=? or languageName like ? or languageName=?);";
            String as[] = new String[3];
            as[0] = s;
            as[1] = (new StringBuilder()).append(s1).append("%").toString();
            as[2] = s2;
            list = queryList(s3, as);
        }
        catch(Exception exception)
        {
            FilesLogger.e("FMBrandBannersLanguageOperator", exception.toString());
            // Any failure yields null rather than an empty list, so callers must check for null.
            return null;
        }
        return list;
    }

    public List<CommonLanguageDbString> queryByLanguagesAndName(String s, String s1, String s2, String s3)
    {
        FilesLogger.d("FMBrandBannersLanguageOperator", "queryString");
        List<CommonLanguageDbString> list;
        try
        {
            // Uses the same three-way language match as queryByLanguages, narrowed to rows whose
            // text name equals s3.
            String s4 = "select languageName,textName,textValue from fm_brand_banner_config_language where (languageName=? or languageName like ? or languageName=?) and textName=?;";
            String as[] = new String[4];
            as[0] = s;
            as[1] = (new StringBuilder()).append(s1).append("%").toString();
            as[2] = s2;
            as[3] = s3;
            list = queryList(s4, as);
        }
        catch(Exception exception)
        {
            FilesLogger.e("FMBrandBannersLanguageOperator", exception.toString());
            return null;
        }
        return list;
    }

    /**
     * SQL failures become CloudException 4007, as in the other operators.
     */
    public void execSql(String sql) throws CloudException
    {
        try
        {
            // The statement runs as given, with null as the second argument.
            execute(sql, null);
        }
        catch(Exception e)
        {
            throw new CloudException(4007, "execSQL error. " + e.getMessage(), "execSQL");
        }
    }

    public void execBatchSql(String sql, ArrayList<String[]> rows) throws CloudException
    {
        try
        {
            // The rows passed here come from toRow in batchInsert; checked and unchecked
            // exceptions alike are rethrown as CloudException with the original message.
            executeBatch(sql, rows);
        }
        catch(Exception e)
        {
            throw new CloudException(4007, "execSQL error. " + e.getMessage(), "execBatchSql");
        }
    }
}
