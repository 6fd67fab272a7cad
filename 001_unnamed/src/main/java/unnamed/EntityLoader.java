package unnamed;

import android.database.Cursor;

import java.util.List;

/**
 * Loads entities from a cursor through the given dao.
 */
public final class EntityLoader<T> {
    public final EntityDao<T, ?> dao;

    public EntityLoader(EntityDao<T, ?> dao) {
        this.dao = dao;
    }

    /**
     * Delegates to the dao; the cursor is passed on and is not closed here.
     */
    public List<T> loadAll(Cursor cursor) {
        return dao.loadAllAndCloseCursor(cursor);
    }

    public T loadUnique(Cursor cursor) {
        return dao.loadUniqueAndCloseCursor(cursor);
    }
}
