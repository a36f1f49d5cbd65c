// Stand-in for LitePal's org.litepal.crud.DataSupport (the 1.x base class of stored beans),
// written from the app's callers. It works over Android's SQLite:
//  - one table per bean class, named after the class's simple name;
//  - the columns are the bean's non-static, non-transient int, long, boolean and String fields,
//    declared in the class and its superclasses below DataSupport, named like the fields
//    (booleans stored as 0/1); fields of other types are not stored;
//  - every row has an internal key column "litepal_rowkey" (auto increment). Rows are always read
//    in the order they were saved (ORDER BY that key). A bean's own "id" field is a plain data
//    column: it is never set or read as the row key.
// Conditions are given as LitePal does: conditions[0] is the WHERE clause with '?' placeholders,
// the rest are its arguments, e.g. ("packageName = ?", pkg). Values are always bound as arguments.
// Beans are made with their no-arg constructor (through reflection) and filled field by field.
//
// Public surface:
//   boolean save()                                     insert (or, for a bean that was read from or
//                                                      saved to the table, update its own row)
//   int updateAll(String... conditions)                write ALL stored fields of this bean into every
//                                                      matching row (no condition: every row); returns rows changed
//   static boolean saveAll(Collection<T> beans)        save() each, in order
//   static List<T> findAll(Class<T>, long... keys)     all rows in saved order (keys: internal row keys, optional)
//   static T findFirst(Class<T>)                       first saved row or null
//   static int deleteAll(Class<?>, String... conditions)   delete matching rows (no condition: all)
//   static ClusterQuery where(String... conditions)    .find(Class<T>) -> List<T>, .findFirst(Class<T>) -> T
//   static int updateAll(Class<?>, ContentValues values, String... conditions)
//                                                      set the given columns only in the matching rows
// The database file is "litepal_app.db" in the app's database folder; LitePal.initialize(Context)
// names the context (without it the running Application is used).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSupport {

    private static final String DB_NAME = "litepal_app.db";
    private static final String KEY = "litepal_rowkey";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    /** Internal row key of this bean once it is saved or read back; 0 when not stored. */
    private transient long litepalRowKey;

    // ---------------------------------------------------------------- instance API

    /** Inserts this bean as a new row (or updates its own row if it came from the table). */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase db = database(getClass());
                ContentValues values = toValues(this);
                if (litepalRowKey > 0 && db.update(table(getClass()), values, KEY + " = ?",
                        new String[]{String.valueOf(litepalRowKey)}) > 0) {
                    return true;
                }
                long key = db.insert(table(getClass()), null, values);
                if (key == -1) {
                    return false;
                }
                litepalRowKey = key;
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }

    /** Writes all stored fields of this bean into every row matching the conditions. */
    public int updateAll(String... conditions) {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = database(getClass());
            return db.update(table(getClass()), toValues(this), clause(conditions), args(conditions));
        }
    }

    // ---------------------------------------------------------------- static API

    public static <T extends DataSupport> boolean saveAll(Collection<T> collection) {
        boolean ok = true;
        if (collection == null) {
            return true;
        }
        synchronized (DataSupport.class) {
            for (T bean : collection) {
                if (bean != null && !bean.save()) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    /** All rows of the class's table in saved order; with keys, only the rows with those internal keys. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null);
        }
        StringBuilder in = new StringBuilder(KEY).append(" IN (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return query(modelClass, conditions, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            return database(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Sets only the given columns (field names) in the rows matching the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (DataSupport.class) {
            return database(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
        }
    }

    // ---------------------------------------------------------------- internals

    /** Called by LitePal.initialize: the context whose database is used from now on. */
    public static void useContext(Context context) {
        synchronized (DataSupport.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app == sContext && sHelper != null) {
                return;
            }
            if (sHelper != null) {
                try {
                    sHelper.close();
                } catch (RuntimeException ignored) {
                }
            }
            sContext = app;
            sHelper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sTables.clear();
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        synchronized (DataSupport.class) {
            List<T> result = new ArrayList<>();
            Cursor c = database(modelClass).query(table(modelClass), null, clause(conditions), args(conditions),
                    null, null, KEY + " ASC", limit);
            try {
                List<Field> fields = fields(modelClass);
                while (c.moveToNext()) {
                    T bean = newInstance(modelClass);
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0) {
                            read(c, i, f, bean);
                        }
                    }
                    if (bean instanceof DataSupport) {
                        ((DataSupport) bean).litepalRowKey = c.getLong(c.getColumnIndex(KEY));
                    }
                    result.add(bean);
                }
            } finally {
                c.close();
            }
            return result;
        }
    }

    private static Context currentContext() {
        Context app = null;
        try {
            Method m = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            app = (Context) m.invoke(null);
        } catch (Exception ignored) {
        }
        if (app != null && app != sContext) {
            useContext(app);
        }
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return sContext;
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        currentContext();
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sTables.contains(modelClass)) {
            createTable(db, modelClass);
            sTables.add(modelClass);
        }
        return db;
    }

    private static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + KEY + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int name = c.getColumnIndex("name");
            while (c.moveToNext()) {
                have.add(c.getString(name).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Field f : fields(modelClass)) {
            if (!have.contains(f.getName().toLowerCase())) {
                String type = f.getType() == String.class ? "TEXT" : "INTEGER";
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + type);
            }
        }
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean stored(Field f) {
        int mod = f.getModifiers();
        Class<?> t = f.getType();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                && (t == int.class || t == long.class || t == boolean.class || t == String.class);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = sFields.get(modelClass);
        if (list == null) {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class;
                 k = k.getSuperclass()) {
                chain.add(0, k);
            }
            list = new ArrayList<>();
            for (Class<?> k : chain) {
                for (Field f : k.getDeclaredFields()) {
                    if (stored(f)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            sFields.put(modelClass, list);
        }
        return list;
    }

    private static ContentValues toValues(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                Class<?> t = f.getType();
                String name = f.getName();
                if (t == int.class) {
                    values.put(name, f.getInt(bean));
                } else if (t == long.class) {
                    values.put(name, f.getLong(bean));
                } else if (t == boolean.class) {
                    values.put(name, f.getBoolean(bean) ? 1 : 0);
                } else {
                    String s = (String) f.get(bean);
                    if (s == null) {
                        values.putNull(name);
                    } else {
                        values.put(name, s);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor c, int i, Field f, Object bean) {
        Class<?> t = f.getType();
        try {
            if (t == int.class) {
                f.setInt(bean, c.getInt(i));
            } else if (t == long.class) {
                f.setLong(bean, c.getLong(i));
            } else if (t == boolean.class) {
                f.setBoolean(bean, c.getInt(i) != 0);
            } else {
                f.set(bean, c.isNull(i) ? null : c.getString(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }
}
