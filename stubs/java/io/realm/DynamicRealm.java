// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

/**
 * Opens the same store as Realm.getInstance with that configuration, with tables named by the
 * simple name of their model class.
 */
public class DynamicRealm extends BaseRealm {

    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance here; Realm hands back a cached, reference-counted
        // instance per thread and configuration.
        return new DynamicRealm(configuration);
    }

    /** A class this process has not stored or queried yet has no rows, so the query finds none. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(store, Store.classNamed(className), true);
    }
}
