/*
 * Declares the realmGet$ and realmSet$ accessor pairs for the fields of a VisitedRetailerRealm
 * record, mixing scalar columns with a single link to a LocationRealm. Several numeric fields and
 * one flag use boxed types, which lets them hold null where a primitive could not.
 */
package io.realm;

/**
 * This is an interface that should help us finding out the fields present in a {@link VisitedRetailerRealm}
 */
public interface VisitedRetailerRealmRealmProxyInterface {
    /**
     * id, client, visit_time, date_created and last_updated are java.lang.Long, so callers that
     * unbox a returned value into a long must handle null first.
     */
    public java.lang.Long realmGet$id();
    public void realmSet$id(java.lang.Long value);
    public java.lang.Long realmGet$client();
    public void realmSet$client(java.lang.Long value);
    public com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm realmGet$location();
    public void realmSet$location(com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm value);
    public java.lang.Long realmGet$visit_time();
    public void realmSet$visit_time(java.lang.Long value);
    public boolean realmGet$complete();
    public void realmSet$complete(boolean value);
    public java.lang.String realmGet$code();
    public void realmSet$code(java.lang.String value);
    public java.lang.Long realmGet$date_created();
    public void realmSet$date_created(java.lang.Long value);
    public java.lang.Long realmGet$last_updated();
    public void realmSet$last_updated(java.lang.Long value);
    public boolean realmGet$sync();
    public void realmSet$sync(boolean value);
    public java.lang.String realmGet$type();
    public void realmSet$type(java.lang.String value);
    public java.lang.String realmGet$tsync_id();
    public void realmSet$tsync_id(java.lang.String value);
    /**
     * success is a boxed Boolean while complete and sync are primitive, so only success can report
     * an unset value as null.
     */
    public java.lang.Boolean realmGet$success();
    public void realmSet$success(java.lang.Boolean value);
    public java.lang.String realmGet$message();
    public void realmSet$message(java.lang.String value);
}
