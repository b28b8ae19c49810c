// Stand-in for xUtils 2.x DbUtils over android.database.sqlite: a table per entity class (named after
// the class, dots as '_'), a column per non-static non-transient field of a simple type, a field
// "id" or "_id" as the key (AUTOINCREMENT when integral). Values go to SQL as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return create(context, null, "xUtils.db");
	}

	public static DbUtils create(Context context, String dbDir, String dbName) {
		File file = dbDir == null ? context.getDatabasePath(dbName) : new File(dbDir, dbName);
		file.getParentFile().mkdirs();
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> list = query(entityType, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Because table() creates the table when it is missing, findAll gives an empty list for an
	 * entity that was never saved. xUtils returns null when the table does not exist.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null);
	}

	public void save(Object entity) throws DbException {
		try {
			db.insertOrThrow(table(entity.getClass()), null, values(entity, null));
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(table(entityType), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity, String... updateColumnNames) throws DbException {
		try {
			Field id = idField(entity.getClass());
			Object key = id == null ? null : id.get(entity);
			if (key == null || (autoId(id) && ((Number) key).longValue() == 0)) {
				throw new DbException("id value is null");
			}
			List<String> names = updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
			db.update(table(entity.getClass()), values(entity, names), "\"" + id.getName() + "\"=?",
					new String[] { String.valueOf(key) });
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		try (Cursor c = db.query(table(type), null, null, null, null, null, null, limit)) {
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : columns(type)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	/** The table name, creating the table on first use. */
	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_');
		if (!created.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
			Field id = idField(type);
			for (Field f : columns(type)) {
				sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
				if (id != null && f.getName().equals(id.getName())) {
					sql.append(autoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sql.append(", ");
			}
			sql.setLength(sql.length() - 2);
			db.execSQL(sql.append(')').toString());
			created.add(type);
		}
		return name;
	}

	/** Column values of the entity: all but an autoincrement id, or only the named ones. */
	private static ContentValues values(Object entity, List<String> only) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		Field id = idField(entity.getClass());
		for (Field f : columns(entity.getClass())) {
			boolean autoKey = id != null && f.getName().equals(id.getName()) && autoId(f);
			if (only == null ? autoKey : !only.contains(f.getName())) {
				continue;
			}
			Object v = f.get(entity);
			String k = f.getName();
			if (v == null) {
				cv.putNull(k);
			} else if (v instanceof Boolean) {
				cv.put(k, (Boolean) v ? 1 : 0);
			} else if (v instanceof Date) {
				cv.put(k, ((Date) v).getTime());
			} else if (v instanceof byte[]) {
				cv.put(k, (byte[]) v);
			} else if (v instanceof Double || v instanceof Float) {
				cv.put(k, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				cv.put(k, ((Number) v).longValue());
			} else {
				cv.put(k, v.toString());
			}
		}
		return cv;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) return c.getString(i);
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == double.class || t == Double.class) return c.getDouble(i);
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == Date.class) return new Date(c.getLong(i));
		return c.getBlob(i);
	}

	/** The SQL type of a field type, or null when the field is not stored. */
	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == byte[].class) return "BLOB";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		if (t.isPrimitive() && t != char.class || t == Date.class || t == Boolean.class
				|| Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.")) return "INTEGER";
		return null;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.getName().equals("id") || f.getName().equals("_id")) {
				return f;
			}
		}
		return null;
	}

	private static boolean autoId(Field f) {
		Class<?> t = f.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}
}
