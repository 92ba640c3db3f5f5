/*
 * Stand-in for the afinal library's FinalDb (no registry serves it): a small SQLite store of plain entity
 * objects, with only the members this app calls. Each non-static String/int/long/boolean field of an entity
 * is a column; the table is named after the class and made on first use. Conditions take "?" parameters.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns a new FinalDb over the opened database on every call; afinal itself keeps one
     * instance per database name and hands that back.
     */
    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) {
        table(entity.getClass());
        db.insert(entity.getClass().getSimpleName(), null, values(entity));
    }

    public synchronized void deleteByWhere(Class<?> clazz, String where, String... args) {
        table(clazz);
        db.delete(clazz.getSimpleName(), where, args);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(clazz.getSimpleName(), null, where, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, cursor.getString(column));
                    } else if (type == int.class) {
                        field.setInt(entity, cursor.getInt(column));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(column));
                    } else {
                        field.setBoolean(entity, cursor.getInt(column) != 0);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private void table(Class<?> clazz) {
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
            String separator = "";
            for (Field field : fields(clazz)) {
                sql.append(separator).append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
                separator = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (!Modifier.isStatic(field.getModifiers()) && (type == String.class || type == int.class
                        || type == long.class || type == boolean.class)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }
}
