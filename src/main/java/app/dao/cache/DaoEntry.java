/*
 * Bundles a DAO with its table name and column names in one object.
 */
package app.dao.cache;

import com.xiaomi.greendao.AbstractDao;

/**
 * One cached view of a DAO table: the DAO, the table name and a private copy of the column names,
 * which the owning cache resets on reuse.
 */
public class DaoEntry<T> {

    public final AbstractDao<T, ?> dao;
    public final String tableName;
    public final String[] columns;

    public DaoEntry(final AbstractDao<T, ?> dao, final String tableName, final String[] columns) {
        this.dao = dao;
        this.tableName = tableName;
        // Cloning keeps later writes to the caller's array out of this entry; a null array throws
        // NullPointerException here.
        this.columns = columns.clone();
    }
}
