// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * A to-many link. Once its owner is stored the list is managed: adding needs a write transaction
 * (an unmanaged object is copied into the store), and a deleted object leaves the list.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
    transient Store store;

    /**
     * Package-private here; Realm's no-arg RealmList constructor is public.
     */
    RealmList() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(E object) {
        if (store != null) {
            store.checkWrite();
            object = (E) Store.copy(object, new IdentityHashMap<RealmObject, RealmObject>(), store);
        }
        return super.add(object);
    }

    /** The sum of an integer field, as a Long. */
    public Number sum(String fieldName) {
        long sum = 0;
        for (E object : this) {
            // Only integer fields can be summed here; Realm also sums float and double fields,
            // returning a Double.
            Object value = Store.get(object, Store.field(object.getClass(), fieldName, Store.INTEGER));
            if (value != null) {
                sum += ((Number) value).longValue();
            }
        }
        return sum;
    }

    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : new ArrayList<>(this)) {
            object.deleteFromRealm();
        }
        clear();
        return any;
    }
}
