// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

import java.util.ArrayList;

/**
 * The objects a query matched when it ran. The objects are live; the list itself does not change
 * when later writes change what the query would match.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<?> clazz;

    RealmResults(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Number max(String fieldName) {
        // Float and double fields throw here; Realm's max accepts them too.
        return clazz == null ? null : Store.max(this, Store.field(clazz, fieldName, Store.INTEGER));
    }

    /** Objects deleted since the query ran are left alone, as a live result would have lost them. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            if (object.store != null || object instanceof DynamicRealmObject) {
                object.deleteFromRealm();
            }
        }
        clear();
        return any;
    }
}
