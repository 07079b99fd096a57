// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * The store behind every Realm opened with one configuration name. It keeps the model instances
 * themselves, so an object a query returns is the stored row and its setters write the stored
 * values. Fields are matched by their Java names, as Realm's schema does.
 */
final class Store {
    static final int OTHER = 0, STRING = 1, INTEGER = 2, BOOLEAN = 3;

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<>();

    /**
     * Every thread gets these same row instances, so changes made inside a write transaction are
     * visible to other threads before commit, while Realm shows other threads only committed
     * versions.
     */
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** A write transaction holds this lock; a second writer waits, as with Realm's file lock. */
    private final ReentrantLock writeLock = new ReentrantLock();
    private BaseRealm writer;
    /** The tables, field values and list contents as they were at beginTransaction. */
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<Object, Object[]> undoValues;

    static synchronized Store of(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            STORES.put(configuration.name, store);
        }
        return store;
    }

    static synchronized void clearAll() {
        STORES.clear();
    }

    //region transactions
    void begin(BaseRealm realm) {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        writer = realm;
        synchronized (this) {
            undoTables = new HashMap<>();
            undoValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject object : table.getValue()) {
                    Field[] fields = fields(object.getClass());
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = get(object, fields[i]);
                        if (values[i] instanceof RealmList) {
                            undoValues.put(values[i], ((RealmList<?>) values[i]).toArray());
                        }
                    }
                    undoValues.put(object, values);
                }
            }
        }
    }

    void commit() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write transaction");
        }
        end();
    }

    /** Puts back what beginTransaction saw. Without an open transaction it does nothing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void cancel() {
        if (!writeLock.isHeldByCurrentThread()) {
            return;
        }
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.store = null;
                }
            }
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<Object, Object[]> saved : undoValues.entrySet()) {
                if (saved.getKey() instanceof RealmList) {
                    RealmList list = (RealmList) saved.getKey();
                    list.clear();
                    list.addAll(Arrays.asList(saved.getValue()));
                } else {
                    RealmObject object = (RealmObject) saved.getKey();
                    Field[] fields = fields(object.getClass());
                    for (int i = 0; i < fields.length; i++) {
                        set(object, fields[i], saved.getValue()[i]);
                    }
                    object.store = this;
                }
            }
        }
        end();
    }

    private void end() {
        undoTables = null;
        undoValues = null;
        writer = null;
        writeLock.unlock();
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /** A Realm closed inside its own write transaction drops that transaction. */
    void closing(BaseRealm realm) {
        if (writer == realm && inTransaction()) {
            cancel();
        }
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
    //endregion

    //region rows
    synchronized List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized RealmObject find(Class<?> clazz, Field field, Object value) {
        for (RealmObject object : rows(clazz)) {
            if (same(get(object, field), value)) {
                return object;
            }
        }
        return null;
    }

    /** Adds a new object; its RealmList fields become managed lists and are never null. */
    synchronized void insert(RealmObject object) {
        checkWrite();
        Field primaryKey = primaryKey(object.getClass());
        if (primaryKey != null && find(object.getClass(), primaryKey, get(object, primaryKey)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(object, primaryKey));
        }
        for (Field field : fields(object.getClass())) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<?> list = (RealmList<?>) get(object, field);
                if (list == null) {
                    list = new RealmList<>();
                    set(object, field, list);
                }
                list.store = this;
            }
        }
        object.store = this;
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
    }

    /** Removes the object, takes it out of every RealmList and clears every link to it. */
    synchronized void delete(RealmObject object) {
        checkWrite();
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null || !removeSame(table, object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        for (List<RealmObject> other : tables.values()) {
            for (RealmObject holder : other) {
                for (Field field : fields(holder.getClass())) {
                    Object value = get(holder, field);
                    if (value == object) {
                        set(holder, field, null);
                    } else if (value instanceof RealmList) {
                        while (removeSame((RealmList<?>) value, object)) {
                            // every occurrence goes
                        }
                    }
                }
            }
        }
        object.store = null;
    }

    private static boolean removeSame(List<?> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
    //endregion

    //region copies
    /**
     * A deep copy: links and lists are copied too, shared objects once. Into a store, the copies
     * are stored and objects already in it are kept; with no store the copy is detached.
     */
    static RealmObject copy(RealmObject object, Map<RealmObject, RealmObject> done, Store into) {
        if (object == null || (into != null && object.store == into)) {
            return object;
        }
        RealmObject copy = done.get(object);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(object, field);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, done, into);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(copy((RealmObject) element, done, into));
                }
                value = list;
            }
            set(copy, field, value);
        }
        if (into != null) {
            into.insert(copy);
        }
        return copy;
    }
    //endregion

    //region JSON
    /** Creates or updates the object whose @PrimaryKey matches; absent keys keep their values. */
    RealmObject upsertJson(Class<?> clazz, JSONObject json) throws JSONException {
        checkWrite();
        Field primaryKey = primaryKey(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey, so it cannot be updated");
        }
        String key = primaryKey.getName();
        if (!json.has(key)) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key + "'.");
        }
        Object value = json.isNull(key) ? null : jsonValue(primaryKey.getType(), json, key);
        RealmObject object = find(clazz, primaryKey, value);
        if (object == null) {
            object = (RealmObject) newInstance(clazz);
            set(object, primaryKey, value);
            insert(object);
        }
        fill(object, json, primaryKey);
        return object;
    }

    /** A nested object: upserted if its class has a primary key, otherwise always new. */
    private RealmObject importJson(Class<?> clazz, JSONObject json) throws JSONException {
        if (primaryKey(clazz) != null) {
            return upsertJson(clazz, json);
        }
        RealmObject object = (RealmObject) newInstance(clazz);
        insert(object);
        fill(object, json, null);
        return object;
    }

    @SuppressWarnings("unchecked")
    private void fill(RealmObject object, JSONObject json, Field skip) throws JSONException {
        for (Field field : fields(object.getClass())) {
            String key = field.getName();
            if (field == skip || !json.has(key)) {
                continue;
            }
            Class<?> type = field.getType();
            if (RealmList.class.isAssignableFrom(type)) {
                RealmList<RealmObject> list = (RealmList<RealmObject>) get(object, field);
                list.clear();
                if (!json.isNull(key)) {
                    JSONArray array = json.getJSONArray(key);
                    Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    for (int i = 0; i < array.length(); i++) {
                        list.add(importJson(elementType, array.getJSONObject(i)));
                    }
                }
            } else if (json.isNull(key)) {
                if (type.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + key + "' to null.");
                }
                set(object, field, null);
            } else if (RealmObject.class.isAssignableFrom(type)) {
                set(object, field, importJson(type, json.getJSONObject(key)));
            } else {
                set(object, field, jsonValue(type, json, key));
            }
        }
    }

    private static Object jsonValue(Class<?> type, JSONObject json, String key) throws JSONException {
        if (type == String.class) {
            return json.getString(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        }
        return json.get(key);
    }
    //endregion

    //region fields and values
    /** The persisted fields of a model: all but static and transient ones, up to RealmObject. */
    static Field[] fields(Class<?> clazz) {
        Field[] fields = FIELDS.get(clazz);
        if (fields == null) {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            fields = list.toArray(new Field[0]);
            FIELDS.put(clazz, fields);
            CLASSES.put(clazz.getSimpleName(), clazz);
        }
        return fields;
    }

    /** DynamicRealm names a table by the simple name of its model class. */
    static Class<?> classNamed(String name) {
        return CLASSES.get(name);
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    /** The field, if it holds the kind of value a query gives for it; Realm throws otherwise. */
    static Field field(Class<?> clazz, String name, int kind) {
        Field field = field(clazz, name);
        if (kind != OTHER && kind(field.getType()) != kind) {
            throw new IllegalArgumentException("Field '" + name + "': type mismatch, it is a " + field.getType().getSimpleName());
        }
        return field;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static int kind(Class<?> type) {
        if (type == String.class) {
            return STRING;
        } else if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return INTEGER;
        } else if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        }
        return OTHER;
    }

    /** Numbers are equal by value whatever their box (Integer, Long). */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    /** Sort order: null first, numbers by value, the rest by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        } else if (a instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /** The largest non-null value of an integer field, as a Long; null when there is none. */
    static Number max(List<? extends RealmObject> objects, Field field) {
        Long max = null;
        for (RealmObject object : objects) {
            Object value = get(object, field);
            if (value != null && (max == null || ((Number) value).longValue() > max)) {
                max = ((Number) value).longValue();
            }
        }
        return max;
    }

    static Object convert(Class<?> type, Object value) {
        if (value instanceof Number && (type == long.class || type == Long.class)) {
            return ((Number) value).longValue();
        } else if (value instanceof Number && (type == int.class || type == Integer.class)) {
            return ((Number) value).intValue();
        }
        return value;
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName(), e);
        }
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
    //endregion
}
