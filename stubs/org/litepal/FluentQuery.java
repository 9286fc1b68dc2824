// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served here): where/order/limit/offset queries.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String order;
    private int limit = -1;
    private int offset = -1;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Table.of(modelClass).find(conditions, order, limit, offset);
    }

    public int count(Class<?> modelClass) {
        return Table.of(modelClass).count(conditions);
    }
}
