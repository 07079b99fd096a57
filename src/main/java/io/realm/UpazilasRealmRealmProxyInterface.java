/*
 * Lists the realmGet$ and realmSet$ pairs through which a Realm proxy exposes the fields of an
 * UpazilasRealm record, with each pair sharing one field type. All fields here are scalars of type
 * long, String or boolean, with no links to other Realm objects, so reading any of them returns a
 * stored value directly.
 */
package io.realm;

/**
 * This is an interface that should help us finding out the fields present in a {@link UpazilasRealm}
 */
public interface UpazilasRealmRealmProxyInterface {
    public long realmGet$date_created();
    public void realmSet$date_created(long value);
    public java.lang.String realmGet$code();
    public void realmSet$code(java.lang.String value);
    public java.lang.String realmGet$key();
    public void realmSet$key(java.lang.String value);
    public boolean realmGet$is_deleted();
    public void realmSet$is_deleted(boolean value);
    public java.lang.String realmGet$context();
    public void realmSet$context(java.lang.String value);
    public long realmGet$last_updated();
    public void realmSet$last_updated(long value);
    public java.lang.String realmGet$name();
    public void realmSet$name(java.lang.String value);
    /**
     * parent is a plain long, not an object link, so these accessors return and store only the
     * number and resolve no related record.
     */
    public long realmGet$parent();
    public void realmSet$parent(long value);
    public java.lang.String realmGet$type();
    public void realmSet$type(java.lang.String value);
    public java.lang.String realmGet$shortName();
    public void realmSet$shortName(java.lang.String value);
    public java.lang.String realmGet$shortCode();
    public void realmSet$shortCode(java.lang.String value);
    public java.lang.String realmGet$reference_id();
    public void realmSet$reference_id(java.lang.String value);
    public boolean realmGet$is_locked();
    public void realmSet$is_locked(boolean value);
    public boolean realmGet$is_active();
    public void realmSet$is_active(boolean value);
    public long realmGet$upazila_id();
    public void realmSet$upazila_id(long value);
}
