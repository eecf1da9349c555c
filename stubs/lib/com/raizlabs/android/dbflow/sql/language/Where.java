// Stand-in for DBFlow 3.x's From and Where (no registry serves DBFlow): one statement on a
// table, run on the SQLite database the table's adapter belongs to.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final String head;
    private final List<Object> headArgs;
    private final Class<T> table;
    private final ConditionGroup where = ConditionGroup.clause();
    private String orderBy = "";
    private String limit = "";

    Where(String head, List<Object> headArgs, Class<T> table) {
        this.head = head;
        this.headArgs = headArgs;
        this.table = table;
    }

    public Where<T> where() {
        return this;
    }

    public Where<T> where(ConditionGroup condition) {
        return and(condition);
    }

    public Where<T> and(ConditionGroup condition) {
        where.join(" AND ", condition);
        return this;
    }

    public Where<T> or(ConditionGroup condition) {
        where.join(" OR ", condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // A later call replaces the earlier ordering, so only the last orderBy counts in this
        // stub; DBFlow's Where keeps a list of orderings and adds each call to it.
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = " LIMIT " + count;
        return this;
    }

    public List<T> queryList() {
        return query(table);
    }

    /**
     * The first row, or null.
     */
    public T querySingle() {
        return queryCustomSingle(table);
    }

    /**
     * The first row read by the model's adapter, or null.
     */
    public <M> M queryCustomSingle(Class<M> model) {
        List<M> rows = query(model);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        return DatabaseUtils.longForQuery(wrapper.getDatabase(), getQuery(), args());
    }

    public void execute() {
        database().getDatabase().execSQL(getQuery(), args());
    }

    /**
     * Its execute() runs this statement on a background thread.
     */
    public AsyncQuery async() {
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
        ConditionGroup all = new ConditionGroup("", headArgs.toArray());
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
