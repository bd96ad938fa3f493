/*
 * Stand-in for LitePal's entity base class (org.litepal.crud.LitePalSupport), since LitePal is
 * not served. An entity's own fields (String, boolean, int, long, float, double, and their boxed
 * forms) are found by reflection and stored as the columns of a table named after the class, with
 * an "id" primary key. All values go to SQLite as bound parameters (ContentValues / whereArgs).
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePalSupport {

    /** The row id; 0 until the first save. */
    private transient long baseObjId;

    private static final Set<String> createdTables = new HashSet<>();

    /**
     * Inserts the entity, or updates its row when it was saved before. Returns whether it worked.
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = ensureTable(db);
            ContentValues values = toValues();
            if (baseObjId > 0) {
                int rows = db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Deletes the entity's row; returns the number of rows deleted (0 if it was never saved).
     */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        int rows = db.delete(ensureTable(db), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    private String tableName() {
        return getClass().getSimpleName().toLowerCase();
    }

    private String ensureTable(SQLiteDatabase db) {
        String table = tableName();
        synchronized (createdTables) {
            if (!createdTables.contains(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns()) {
                    sql.append(", ").append(field.getName().toLowerCase()).append(' ')
                            .append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
                createdTables.add(table);
            }
        }
        return table;
    }

    private List<Field> columns() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        for (Field field : columns()) {
            String column = field.getName().toLowerCase();
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            }
        }
        return values;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }
}
