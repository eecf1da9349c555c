// Stand-in for DBFlow 3.x's From and Where (no registry serves DBFlow): one statement on a
// table, run on the SQLite database the table's adapter belongs to.
package com.raizlabs.android.dbflow.e.a;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.b_2;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final String head;
    private final List<Object> headArgs;
    private final Class<T> table;
    private final e where = e.i();
    private String orderBy = "";
    private String limit = "";

    Where(String head, List<Object> headArgs, Class<T> table) {
        this.head = head;
        this.headArgs = headArgs;
        this.table = table;
    }

    /**
     * where()
     */
    public Where<T> j() {
        return this;
    }

    /**
     * where(condition) on From, and(condition) on Where.
     */
    public Where<T> a(e condition) {
        where.join(" AND ", condition);
        return this;
    }

    /**
     * or(condition)
     */
    public Where<T> b(e condition) {
        where.join(" OR ", condition);
        return this;
    }

    public Where<T> a(b_2 property, boolean ascending) {
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> a(int count) {
        limit = " LIMIT " + count;
        return this;
    }

    /**
     * queryList()
     */
    public List<T> c() {
        return query(table);
    }

    /**
     * querySingle(): the first row, or null.
     */
    public T d() {
        return a(table);
    }

    /**
     * queryCustomSingle(model): the first row read by the model's adapter, or null.
     */
    public <M> M a(Class<M> model) {
        List<M> rows = query(model);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * count()
     */
    public long g() {
        return a(database());
    }

    /**
     * count(wrapper)
     */
    public long a(DatabaseWrapper wrapper) {
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), getQuery(), args());
    }

    /**
     * execute()
     */
    public void i() {
        database().getDatabase().execSQL(getQuery(), args());
    }

    /**
     * async(): its execute() runs this statement on a background thread.
     */
    public AsyncQuery e() {
        return new AsyncQuery(this);
    }

    private DatabaseWrapper database() {
        return FlowManager.getInstanceAdapter(table).getDatabase().getWritableDatabase();
    }

    private String getQuery() {
        String conditions = where.getQuery();
        return head + (conditions.isEmpty() ? "" : " WHERE " + conditions) + orderBy + limit;
    }

    private String[] args() {
        e all = new e("", headArgs.toArray());
        all.args.addAll(where.args);
        return all.getArgs();
    }

    @SuppressWarnings("unchecked")
    private <M> List<M> query(Class<M> model) {
        InstanceAdapter adapter = FlowManager.getInstanceAdapter(model);
        List<M> rows = new ArrayList<>();
        try (Cursor cursor = database().getDatabase().rawQuery(getQuery(), args())) {
            while (cursor.moveToNext()) {
                Model row = adapter.newInstance();
                adapter.loadFromCursor(cursor, row);
                rows.add((M) row);
            }
        }
        return rows;
    }
}
