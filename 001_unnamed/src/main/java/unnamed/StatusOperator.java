package unnamed;

/**
 * backup status db operate
 */
public class StatusOperator extends DbOperator2<Object> {
    /**
     * clear all data in t_backup_status.
     */
    public void clearStatus() {
        try {
            // Errors are logged, not thrown, so callers cannot tell whether it failed.
            execSql("delete from t_backup_status");
        } catch (CloudException e) {
            FilesLogger.e("StatusOperator", "clear t_backup_status error." + e.getMessage());
        }
    }
}
