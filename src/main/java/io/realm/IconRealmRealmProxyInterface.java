/*
 * Accessor pairs for an icon record: a nullable Integer id, then name, description, file,
 * relative_url and tsync_id strings, any of which may be null.
 */
package io.realm;

public interface IconRealmRealmProxyInterface {
    Integer realmGet$id();
    void realmSet$id(Integer value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$description();
    void realmSet$description(String value);
    String realmGet$file();
    void realmSet$file(String value);
    String realmGet$relative_url();
    void realmSet$relative_url(String value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
}
