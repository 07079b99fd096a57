// Stand-in for Realm Java (in-memory): Realm's native library is Android-only and this code
// uses the Realm 2.x/3.x API.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;

/**
 * An in-memory Realm: objects live in the store of the configuration name for as long as the
 * process runs.
 */
public class Realm extends BaseRealm {

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** A process starts with no data: in memory, the stores last only as long as the process. */
    public static void init(Context context) {
        // Realm.init never deletes data; here it empties every store, so a second call in the same
        // process drops everything already stored.
        Store.clearAll();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call makes a new instance here, where Realm reuses one per thread.
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        Store.fields(clazz);
        return new RealmQuery<>(store, clazz, false);
    }

    //region writing
    /** Runs the model's no-arg constructor, so its defaults apply. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (Store.primaryKey(clazz) != null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = Store.newInstance(clazz);
        store.insert(object);
        return object;
    }

    /** A primary key value that is already stored throws. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field primaryKey = Store.primaryKey(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        }
        E object = Store.newInstance(clazz);
        Store.set(object, primaryKey, Store.convert(primaryKey.getType(), primaryKeyValue));
        store.insert(object);
        return object;
    }

    /** Stores a copy of the unmanaged object (and of the unmanaged objects it links) and returns it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        store.checkWrite();
        return (E) Store.copy(object, new IdentityHashMap<RealmObject, RealmObject>(), store);
    }

    /** A detached deep copy that no later write changes. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject.store == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) Store.copy(realmObject, new IdentityHashMap<RealmObject, RealmObject>(), null);
    }

    /**
     * Keys are the model's Java field names. The object with the same @PrimaryKey is updated,
     * else one is created; nested objects and arrays are imported the same way.
     */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        try {
            return clazz.cast(store.upsertJson(clazz, json));
        } catch (JSONException e) {
            // Realm wraps a JSONException in a RealmException; this stub throws
            // IllegalArgumentException, so a catch written for one misses the other.
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getSimpleName(), e);
        }
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                store.upsertJson(clazz, json.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getSimpleName(), e);
        }
    }
    //endregion

    //region transactions
    /** Commits when execute returns; if it throws, the writes are undone and it throws on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction at once on a Realm of its own, then calls onSuccess, or onError with
     * what it threw.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Realm bgRealm = Realm.getInstance(configuration);
        Throwable error = null;
        try {
            bgRealm.executeTransaction(transaction);
        } catch (Throwable e) {
            error = e;
        } finally {
            bgRealm.close();
        }
        // Callers therefore see onSuccess or onError before this method returns; Realm runs the
        // transaction on a background thread, posts the callback to the caller's Looper thread
        // later, and returns a RealmAsyncTask.
        if (error == null) {
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        } else if (onError != null) {
            onError.onError(error);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
    //endregion
}
