// Part of the LitePal stand-in (LitePal is not served here): maps a model class to an SQLite table by reflection.
// Booleans are stored as 0/1, Dates as milliseconds; a field named id is the row id.
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.LitePalSupport;

public final class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<>();
    private static final Pattern WORD = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final Class<?> type;
    private final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    public static synchronized Table of(Class<?> type) {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    static synchronized void clear() {
        TABLES.clear();
    }

    private Table(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null
                        && !columns.containsKey(f.getName().toLowerCase())) {
                    f.setAccessible(true);
                    columns.put(f.getName().toLowerCase(), f);
                }
            }
        }
        // LitePal builds its tables from the mappings in litepal.xml when the database is created
        // or its version is raised. This stub instead creates the table, and adds any missing
        // column, the first time a class is used, and it never drops or changes a column.
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> existing = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null);
        while (cursor.moveToNext()) {
            existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
        }
        cursor.close();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + e.getValue().getName() + "\" " + sqlType(e.getValue().getType()));
            }
        }
    }

    /**
     * LitePal also keeps byte[] fields as BLOB columns and stores associations with other models.
     * Here any field whose type gets null from this method is left out of the table, including
     * byte[], list and model fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /** Quotes the column names in a where or order clause, so names such as "delete" are valid SQL. */
    private String quote(String clause) {
        Matcher m = WORD.matcher(clause);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String word = m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    columns.containsKey(word.toLowerCase()) || word.equalsIgnoreCase("id") ? "\"" + word + "\"" : word));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private String whereSql(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null ? "" : " WHERE " + quote(conditions[0]);
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static void bind(SQLiteStatement st, int index, Object v) {
        if (v == null) {
            st.bindNull(index);
        } else if (v instanceof Boolean) {
            st.bindLong(index, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            st.bindLong(index, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            st.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            st.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            st.bindBlob(index, (byte[]) v);
        } else {
            st.bindString(index, v.toString());
        }
    }

    private static void bindArgs(SQLiteStatement st, int start, String[] args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                bind(st, start + i, args[i]);
            }
        }
    }

    /**
     * LitePal updates the existing row when a model it has already saved is saved again. This
     * method inserts a new row on every call.
     */
    public long insert(Object model) {
        List<Field> fields = new ArrayList<>();
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!e.getKey().equals("id")) {
                fields.add(e.getValue());
                cols.append(cols.length() > 0 ? "," : "").append('"').append(e.getValue().getName()).append('"');
                marks.append(marks.length() > 0 ? ",?" : "?");
            }
        }
        String sql = fields.isEmpty() ? "INSERT INTO \"" + name + "\" DEFAULT VALUES"
                : "INSERT INTO \"" + name + "\" (" + cols + ") VALUES (" + marks + ")";
        SQLiteStatement st = LitePal.getDatabase().compileStatement(sql);
        try {
            for (int i = 0; i < fields.size(); i++) {
                bind(st, i + 1, fields.get(i).get(model));
            }
            long rowId = st.executeInsert();
            Field idField = columns.get("id");
            if (idField != null) {
                setField(idField, model, rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            st.close();
        }
    }

    int update(ContentValues values, String[] conditions) {
        StringBuilder sql = new StringBuilder("UPDATE \"").append(name).append("\" SET ");
        List<String> keys = new ArrayList<>(values.keySet());
        for (int i = 0; i < keys.size(); i++) {
            sql.append(i > 0 ? "," : "").append('"').append(keys.get(i)).append("\"=?");
        }
        SQLiteStatement st = LitePal.getDatabase().compileStatement(sql + whereSql(conditions));
        try {
            for (int i = 0; i < keys.size(); i++) {
                bind(st, i + 1, values.get(keys.get(i)));
            }
            bindArgs(st, keys.size() + 1, args(conditions));
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    int delete(String[] conditions) {
        SQLiteStatement st = LitePal.getDatabase().compileStatement("DELETE FROM \"" + name + "\"" + whereSql(conditions));
        try {
            bindArgs(st, 1, args(conditions));
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    int count(String[] conditions) {
        Cursor cursor = LitePal.getDatabase().rawQuery("SELECT COUNT(*) FROM \"" + name + "\"" + whereSql(conditions), args(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    <T> List<T> find(String[] conditions, String order, int limit, int offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(name).append('"').append(whereSql(conditions));
        if (order != null) {
            sql.append(" ORDER BY ").append(quote(order));
        }
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().rawQuery(sql.toString(), args(conditions));
        try {
            while (cursor.moveToNext()) {
                Object model = newInstance();
                for (Field f : columns.values()) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setField(f, model, read(cursor, index, f.getType()));
                    }
                }
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == char.class || t == Character.class) return c.getString(i).isEmpty() ? null : c.getString(i).charAt(0);
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return c.getDouble(i);
        return c.getLong(i);
    }

    private static void setField(Field f, Object model, Object value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) value = n.intValue();
            else if (t == short.class || t == Short.class) value = n.shortValue();
            else if (t == byte.class || t == Byte.class) value = n.byteValue();
            else if (t == float.class || t == Float.class) value = n.floatValue();
        }
        if (value != null || !t.isPrimitive()) {
            f.set(model, value);
        }
    }

    /** Like LitePal, uses the constructor with the fewest parameters and passes default values. */
    private Object newInstance() throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        Class<?>[] params = best.getParameterTypes();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            values[i] = p == boolean.class ? Boolean.FALSE : p == char.class ? Character.valueOf(' ')
                    : p == String.class ? "" : p.isPrimitive() ? defaultNumber(p) : null;
        }
        best.setAccessible(true);
        return best.newInstance(values);
    }

    private static Object defaultNumber(Class<?> p) {
        if (p == int.class) return 0;
        if (p == long.class) return 0L;
        if (p == short.class) return (short) 0;
        if (p == byte.class) return (byte) 0;
        if (p == float.class) return 0f;
        return 0d;
    }
}
