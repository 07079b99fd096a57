/*
 * Accessor pairs for a damaged-product entry: ids and counts as nullable Long, code and type
 * strings, a success flag with a message, and two primitive booleans.
 */
package io.realm;

public interface DamagedProductRealmRealmProxyInterface {
    Long realmGet$id();
    void realmSet$id(Long value);
    String realmGet$code();
    void realmSet$code(String value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
    Long realmGet$client();
    void realmSet$client(Long value);
    Long realmGet$product();
    void realmSet$product(Long value);
    Long realmGet$quantity();
    void realmSet$quantity(Long value);
    String realmGet$type();
    void realmSet$type(String value);
    Long realmGet$date_created();
    void realmSet$date_created(Long value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
    /**
     * Success is a boxed Boolean, so null is a third state distinct from false, and unboxing it
     * directly throws NullPointerException when it is null.
     */
    Boolean realmGet$success();
    void realmSet$success(Boolean value);
    String realmGet$message();
    void realmSet$message(String value);
    boolean realmGet$complete();
    void realmSet$complete(boolean value);
    boolean realmGet$sync();
    void realmSet$sync(boolean value);
}
