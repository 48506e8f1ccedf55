/*
 * Extends DaoEntry with two integer positions, keyIndex and valueIndex, which are fixed at
 * construction along with the DAO, the table name and the columns.
 */
package app.dao.cache;

import com.xiaomi.greendao.AbstractDao;

public abstract class IndexedDaoEntry<T> extends DaoEntry<T> {

    public final int keyIndex;
    public final int valueIndex;

    public IndexedDaoEntry(final AbstractDao<T, ?> dao, final String tableName, final String[] columns,
            final int keyIndex, final int valueIndex) {
        super(dao, tableName, columns);
        this.keyIndex = keyIndex;
        this.valueIndex = valueIndex;
    }
}
