/*
 * Keeps one DaoEntry for each thread, keyed by thread id. Entries are built by the subclass's
 * createEntry and held through weak references, so an entry that nothing else uses can be
 * collected and is rebuilt on the next request. obtainEntry is the access path, and every read or
 * write of the map locks on the map itself.
 */
package app.dao.cache;

import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

public abstract class ThreadLocalDaoCache<T, Q extends DaoEntry<T>> {

    public final SparseArray<WeakReference<Q>> cache;

    public final AbstractDao<T, ?> dao;
    public final String tableName;
    public final String[] columns;

    public ThreadLocalDaoCache(final AbstractDao<T, ?> dao, final String tableName, final String[] columns) {
        this.dao = dao;
        this.tableName = tableName;
        this.columns = columns;
        this.cache = new SparseArray<WeakReference<Q>>();
    }

    public abstract Q createEntry();

    /**
     * Drops slots whose entry has been collected. It runs only before a new entry is stored, so
     * cleared references do not pile up in the map.
     */
    private void purgeCleared() {
        synchronized (this.cache) {
            for (int i = this.cache.size() - 1; i >= 0; --i) {
                if (this.cache.valueAt(i).get() == null) {
                    this.cache.remove(this.cache.keyAt(i));
                }
            }
        }
    }

    public final Q obtainEntry() {
        // obtain the id for the current thread
        int tid = android.os.Process.myTid();
        // A zero from the OS thread id falls back to the Java thread id, which must fit in an int
        // to serve as the map key.
        if (tid == 0) {
            final long tid2 = Thread.currentThread().getId();
            if (tid2 < 0L || tid2 > Integer.MAX_VALUE) {
                throw new RuntimeException("Cannot handle thread ID: " + tid2);
            }
            tid = (int)tid2;
        }

        synchronized (this.cache) {
            final WeakReference<Q> ref = this.cache.get(tid);
            Q entry = null;
            if (ref != null) {
                entry = ref.get();
            }
            if (entry == null) {
                purgeCleared();
                entry = createEntry();
                this.cache.put(tid, new WeakReference<Q>(entry));
            }
            else {
                // A reused entry gets this cache's column names copied back over its own array, so
                // any earlier changes to it are overwritten. Its array must be at least as long as
                // this one.
                System.arraycopy(this.columns, 0, entry.columns, 0, this.columns.length);
            }
            return entry;
        }
    }

}
