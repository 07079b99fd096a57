// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Conditions on the fields of one model class, all of which must hold. The query runs each time
 * a find method is called. A field that does not exist, or whose type does not fit the value,
 * throws IllegalArgumentException when the condition is added, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Store store;
    /** Null for a DynamicRealm class name this process has not met: such a table has no rows. */
    private final Class<?> clazz;
    private final boolean dynamic;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Store store, Class<?> clazz, boolean dynamic) {
        this.store = store;
        this.clazz = clazz;
        this.dynamic = dynamic;
    }

    //region conditions
    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, Store.STRING, new Condition() {
            public boolean matches(Object field) {
                return Objects.equals(field, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalToNumber(fieldName, value);
    }

    private RealmQuery<E> equalToNumber(String fieldName, final Number value) {
        return add(fieldName, Store.INTEGER, new Condition() {
            public boolean matches(Object field) {
                return Store.same(field, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, Store.BOOLEAN, new Condition() {
            public boolean matches(Object field) {
                return Objects.equals(field, value);
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final int value) {
        return add(fieldName, Store.INTEGER, new Condition() {
            public boolean matches(Object field) {
                return field != null && ((Number) field).longValue() > value;
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, final long value) {
        return add(fieldName, Store.INTEGER, new Condition() {
            public boolean matches(Object field) {
                return field != null && ((Number) field).longValue() >= value;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final long value) {
        return add(fieldName, Store.INTEGER, new Condition() {
            public boolean matches(Object field) {
                return field != null && ((Number) field).longValue() <= value;
            }
        });
    }

    /** Case has only INSENSITIVE here, the one the app asks for. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Folds case across all of Unicode; Realm's INSENSITIVE folds only Latin-1 letters, so
        // non-Latin text can match here and not in Realm.
        final String part = value.toLowerCase(Locale.ROOT);
        return add(fieldName, Store.STRING, new Condition() {
            public boolean matches(Object field) {
                return field != null && ((String) field).toLowerCase(Locale.ROOT).contains(part);
            }
        });
    }

    /** Equal to any of the values; a null value matches a null field, as equalTo(null) does. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final List<String> list = Arrays.asList(values);
        return add(fieldName, Store.STRING, new Condition() {
            public boolean matches(Object field) {
                return list.contains(field);
            }
        });
    }

    private RealmQuery<E> add(String fieldName, int kind, Condition condition) {
        if (clazz != null) {
            fields.add(Store.field(clazz, fieldName, kind));
            conditions.add(condition);
        }
        return this;
    }
    //endregion

    //region running it
    private List<RealmObject> matches() {
        List<RealmObject> matches = new ArrayList<>();
        if (clazz != null) {
            for (RealmObject object : store.rows(clazz)) {
                boolean match = true;
                for (int i = 0; match && i < conditions.size(); i++) {
                    match = conditions.get(i).matches(Store.get(object, fields.get(i)));
                }
                if (match) {
                    matches.add(object);
                }
            }
        }
        return matches;
    }

    @SuppressWarnings("unchecked")
    private E wrap(RealmObject object) {
        return (E) (dynamic ? new DynamicRealmObject(object) : object);
    }

    private RealmResults<E> results(List<RealmObject> objects) {
        RealmResults<E> results = new RealmResults<>(clazz);
        for (RealmObject object : objects) {
            results.add(wrap(object));
        }
        return results;
    }

    /** In the order the objects were stored. */
    public RealmResults<E> findAll() {
        return results(matches());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<RealmObject> objects = matches();
        if (clazz != null) {
            final Field field = Store.field(clazz, fieldName);
            Comparator<RealmObject> order = new Comparator<RealmObject>() {
                public int compare(RealmObject a, RealmObject b) {
                    return Store.compare(Store.get(a, field), Store.get(b, field));
                }
            };
            Collections.sort(objects, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return results(objects);
    }

    public E findFirst() {
        List<RealmObject> objects = matches();
        return objects.isEmpty() ? null : wrap(objects.get(0));
    }

    public long count() {
        return matches().size();
    }

    /** Null when no object has a value. */
    public Number max(String fieldName) {
        // Integer fields only here; Realm's max also takes float and double fields.
        return clazz == null ? null : Store.max(matches(), Store.field(clazz, fieldName, Store.INTEGER));
    }

    /** The first object, in stored order, for each value of the field. */
    public RealmResults<E> distinct(String fieldName) {
        List<RealmObject> objects = matches();
        List<RealmObject> distinct = new ArrayList<>();
        if (clazz != null) {
            // This stub has no index check; Realm 2.x and 3.x throw IllegalArgumentException
            // unless the field is indexed or is the primary key.
            Field field = Store.field(clazz, fieldName);
            Set<Object> seen = new HashSet<>();
            for (RealmObject object : objects) {
                Object value = Store.get(object, field);
                if (seen.add(value instanceof Number ? (Object) ((Number) value).longValue() : value)) {
                    distinct.add(object);
                }
            }
        }
        return results(distinct);
    }
    //endregion
}
