// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

/**
 * What Realm and DynamicRealm share. Each getInstance gives an instance of its own over the
 * store of its configuration name, so close() closes only that instance.
 */
abstract class BaseRealm {
    final RealmConfiguration configuration;
    final Store store;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.of(configuration);
    }

    /**
     * This stub has no closed check, unlike Realm, which throws IllegalStateException when a
     * closed instance is used.
     */
    public void beginTransaction() {
        store.begin(this);
    }

    public void commitTransaction() {
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
        store.closing(this);
    }
}
