// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

/**
 * Base class of the models. Its only state is transient, so Gson leaves it out of request bodies.
 */
public abstract class RealmObject {
    /** The store holding this object; null while it is unmanaged. */
    transient Store store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }

    /** Queries run at once here, so every object is loaded. */
    public final boolean isLoaded() {
        return true;
    }
}
