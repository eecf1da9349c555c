// Stand-in for DBFlow 3.x's ConditionGroup (no registry serves DBFlow), which here also serves as
// a single condition: SQL text with "?" marks and the values bound to them.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup {
    private final StringBuilder query;
    final List<Object> args = new ArrayList<>();

    /**
     * Dates are bound as epoch milliseconds, the way the date converter stores them.
     */
    public ConditionGroup(String query, Object... args) {
        this.query = new StringBuilder(query);
        for (Object arg : args) {
            this.args.add(arg instanceof java.util.Date ? ((java.util.Date) arg).getTime() : arg);
        }
    }

    /**
     * An empty group.
     */
    public static ConditionGroup clause() {
        return new ConditionGroup("");
    }

    /**
     * Adds the condition with AND.
     */
    public ConditionGroup and(ConditionGroup condition) {
        return join(" AND ", condition);
    }

    ConditionGroup join(String operator, ConditionGroup condition) {
        if (query.length() > 0) {
            query.append(operator);
        }
        query.append('(').append(condition.query).append(')');
        args.addAll(condition.args);
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public String[] getArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
