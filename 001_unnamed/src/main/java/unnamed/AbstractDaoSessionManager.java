/*
 * Holds the database adapter and schema version shared by every session, plus a map from each
 * registered DAO class to a DaoClassConfig built against that adapter. Subclasses decide how
 * sessions are created, with or without a SessionScope.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理
 */
public abstract class AbstractDaoSessionManager {

    public final Map<Class<? extends EntityDao<?, ?>>, DaoClassConfig> daoConfigMap;

    public final DatabaseAdapter db;

    public final int schemaVersion;

    public AbstractDaoSessionManager(DatabaseAdapter databaseAdapter, int schemaVersion) {
        this.db = databaseAdapter;
        this.schemaVersion = schemaVersion;
        this.daoConfigMap = new HashMap();
    }

    public DatabaseAdapter getDatabase() {
        return this.db;
    }

    public int getSchemaVersion() {
        return this.schemaVersion;
    }

    /**
     * Registering the same class again replaces its earlier config with a new one built from the
     * current adapter.
     */
    public void registerDaoClass(Class<? extends EntityDao<?, ?>> cls) {
        this.daoConfigMap.put(cls, new DaoClassConfig(this.db, cls));
    }

    public abstract DaoSessionBase newSession();

    public abstract DaoSessionBase newSession(SessionScope sessionScope);
}
