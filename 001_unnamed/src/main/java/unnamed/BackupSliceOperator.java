/*
 * Deletes every row of the t_backup_slice table through execSql, logging rather than rethrowing
 * any CloudException.
 */
package unnamed;

public class BackupSliceOperator extends DbOperator2<Object> {
    public void clearBackupSlices() {
        try {
            execSql("delete from t_backup_slice");
        } catch (CloudException ex) {
            FilesLogger.error("SliceOperator", "clear t_backup_meta error." + ex.getMessage());
        }
    }
}
