/*
 * Accessor pairs for a log entry that stores, under a string compound key, an object key, a model
 * name and a relation name, with previous and current related keys and two long date fields.
 */
package io.realm;

public interface AssignmentLogRealmRealmProxyInterface {
    String realmGet$compound_key();
    void realmSet$compound_key(String value);
    long realmGet$object_key();
    void realmSet$object_key(long value);
    String realmGet$model_name();
    void realmSet$model_name(String value);
    String realmGet$relation();
    void realmSet$relation(String value);
    long realmGet$previous_related_key();
    void realmSet$previous_related_key(long value);
    long realmGet$current_related_key();
    void realmSet$current_related_key(long value);
    long realmGet$date_created();
    void realmSet$date_created(long value);
    long realmGet$last_updated();
    void realmSet$last_updated(long value);
}
