package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CloudFileDao extends BaseDao<CloudFileInfo> {

    /**
     * Query the data under the recycle bin
     *
     * @param lis ids of the files to look up
     * @return The array of data moved to the recycle bin
     */
    public ArrayList<CloudFileInfo> queryRecycledFiles(List<String> lis) {
        // Nothing to query without ids
        if (lis == null || lis.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> whereArgs = new ArrayList<String>();
        StringBuilder s = new StringBuilder("SELECT fileId,fileName,fileSize,modifyTime,isDirectory,fileCategory ");
        s.append("FROM cloudFileInfo ");
        s.append("where isRecycled = 1 ");
        // One placeholder per id, and the ids are bound as arguments. For example, 3 ids give
        // "?,?,?".
        s.append("and fileId IN (").append(CloudFileDao.makePlaceholders(lis.size())).append(")");
        for (String id : lis) {
            whereArgs.add(id);
        }
        return rawQueryList(s.toString(), whereArgs.toArray(new String[0]));
    }

    /**
     * Generate the ? number corresponding to the in statement
     *
     * @param len number of placeholders
     * @return Returns the value of placeholder
     */
    public static String makePlaceholders(int len) {
        // Returns null for len below 1; queryRecycledFiles returns early on an empty list, so it
        // never passes 0.
        if (len < 1) {

            return null;
        }
        else {
            // The exact length is len marks plus len-1 commas, so 3 gives 5 characters.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    @Override
    public CloudFileInfo fromCursor(Cursor cursor) {
        // Column indexes follow the SELECT order in queryRecycledFiles; change both together.
        CloudFileInfo childs = new CloudFileInfo();
        childs.setFileId(cursor.getString(0));
        childs.setFileName(cursor.getString(1));
        childs.setFileSize(cursor.getLong(2));
        childs.setModifyTime(cursor.getString(3));
        childs.setCloudDirectory(cursor.getInt(4) == 0);
        childs.setFileCategory(cursor.getInt(5));
        return childs;
    }
}
