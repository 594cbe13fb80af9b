// Stand-in for LitePal (org.litepal.crud.DataSupport): models kept in SQLite, one table per model class, a column per declared field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Columns are the model's declared non-static fields of type String, int or long;
 * a long field named "id" is the row id. Conditions are LitePal's: the clause with "?" placeholders
 * first, then its arguments.
 */
public class DataSupport {

    private long baseObjId;

    /** Inserts the model, or updates its row when it was saved or found before. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Class<?> t = f.getType();
                if (t == String.class) {
                    values.put(f.getName(), (String) f.get(this));
                } else if (t == int.class) {
                    values.put(f.getName(), f.getInt(this));
                } else {
                    values.put(f.getName(), f.getLong(this));
                }
            }
            if (baseObjId > 0) {
                db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(getClass().getSimpleName(), null, values);
                setId(this, baseObjId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return baseObjId > 0;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0]);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                args(conditions), null, null, "id");
        List<T> result = new ArrayList<T>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(model, c.getString(i));
                    } else if (t == int.class) {
                        f.setInt(model, c.getInt(i));
                    } else {
                        f.setLong(model, c.getLong(i));
                    }
                }
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndex("id"));
                setId(model, ((DataSupport) model).baseObjId);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return result;
    }

    /** The model's table, created on first use. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        // CREATE TABLE IF NOT EXISTS never changes a table that already exists, so a field added
        // to a model later gets no column; LitePal instead upgrades tables when the version in
        // litepal.xml rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName())
                    .append(t == String.class ? " TEXT" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        // Fields of any other type, such as boolean, double or Date, are neither stored nor read
        // back here, though LitePal maps them to columns.
        List<Class<?>> types = Arrays.<Class<?>>asList(String.class, int.class, long.class);
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && types.contains(f.getType())
                    && !f.getName().equalsIgnoreCase("id")) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static void setId(Object model, long id) {
        try {
            Field f = model.getClass().getDeclaredField("id");
            f.setAccessible(true);
            f.setLong(model, id);
        } catch (NoSuchFieldException e) {
            // the model keeps its row id in baseObjId only
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
