/*
 * Accessor pairs for a news item: id, title, details, start and end times as longs, a read flag
 * and a long last-updated value, all numbers non-null.
 */
package io.realm;

public interface NewsRealmRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$details();
    void realmSet$details(String value);
    long realmGet$startTime();
    void realmSet$startTime(long value);
    long realmGet$endTime();
    void realmSet$endTime(long value);
    boolean realmGet$readStatus();
    void realmSet$readStatus(boolean value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
}
