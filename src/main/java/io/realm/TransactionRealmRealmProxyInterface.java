/*
 * Declares a getter and setter pair, named realmGet$ or realmSet$ plus the field name, for each
 * field of a transaction record, so code holding a Realm proxy reads and writes these fields
 * through methods rather than through the fields themselves. Each setter takes the same type its
 * getter returns. Most pairs cover scalar columns of type long, String or boolean, and two cover
 * links to other Realm objects: one single LocationRealm and one list of TransactionBreakdownRealm
 * objects.
 */
package io.realm;

/**
 * This is an interface that should help us finding out the fields present in a {@link TransactionRealm}
 */
public interface TransactionRealmRealmProxyInterface {
    /**
     * The id and every other long or boolean accessor here use primitive types, so these values
     * can never be null and a setter cannot store an unset value.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public java.lang.String realmGet$type();
    public void realmSet$type(java.lang.String value);
    public java.lang.String realmGet$tsync_id();
    public void realmSet$tsync_id(java.lang.String value);
    public long realmGet$order_time();
    public void realmSet$order_time(long value);
    public java.lang.String realmGet$code();
    public void realmSet$code(java.lang.String value);
    public boolean realmGet$sync();
    public void realmSet$sync(boolean value);
    public long realmGet$from_client();
    public void realmSet$from_client(long value);
    public long realmGet$to_client();
    public void realmSet$to_client(long value);
    public long realmGet$date_created();
    public void realmSet$date_created(long value);
    public long realmGet$created_by();
    public void realmSet$created_by(long value);
    public long realmGet$last_updated();
    public void realmSet$last_updated(long value);
    public long realmGet$last_updated_by();
    public void realmSet$last_updated_by(long value);
    /**
     * breakdown is a to-many relationship: the getter returns a RealmList of
     * TransactionBreakdownRealm objects, and the setter takes a whole RealmList rather than a
     * single item.
     */
    public io.realm.RealmList<com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm> realmGet$breakdown();
    public void realmSet$breakdown(io.realm.RealmList<com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm> value);
    public java.lang.String realmGet$reference_id();
    public void realmSet$reference_id(java.lang.String value);
    public boolean realmGet$complete();
    public void realmSet$complete(boolean value);
    public java.lang.String realmGet$retailer_name();
    public void realmSet$retailer_name(java.lang.String value);
    public long realmGet$total_quantity();
    public void realmSet$total_quantity(long value);
    /**
     * location is a to-one link to a LocationRealm object rather than a scalar column, and unlike
     * the primitive fields its value can be null.
     */
    public com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm realmGet$location();
    public void realmSet$location(com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm value);
    public boolean realmGet$newOrder();
    public void realmSet$newOrder(boolean value);
    public boolean realmGet$completeOrderSync();
    public void realmSet$completeOrderSync(boolean value);
    public boolean realmGet$pendingOrderSync();
    public void realmSet$pendingOrderSync(boolean value);
    public java.lang.String realmGet$transactionLocalType();
    public void realmSet$transactionLocalType(java.lang.String value);
    public boolean realmGet$isChecked();
    public void realmSet$isChecked(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
