// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

/**
 * A row reached through DynamicRealm, by class name instead of class.
 */
public class DynamicRealmObject extends RealmObject {
    /**
     * Only deletion is passed on; Realm's field getters and setters are absent.
     */
    private final transient RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    @Override
    public void deleteFromRealm() {
        object.deleteFromRealm();
    }
}
