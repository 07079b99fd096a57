/*
 * Accessor pairs for an incoming-products record: nullable Long ids, times and status, money
 * figures kept as strings, code and tsync_id, two primitive booleans, and a list of breakdown
 * lines.
 */
package io.realm;

import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductBreakdown;

public interface IncomingProductsRealmRealmProxyInterface {
    Long realmGet$id();
    void realmSet$id(Long value);
    Long realmGet$client();
    void realmSet$client(Long value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
    Long realmGet$infrastructure_unit();
    void realmSet$infrastructure_unit(Long value);
    Long realmGet$transaction_time();
    void realmSet$transaction_time(Long value);
    /**
     * total, sub_total, discount and gross_discount are Strings, so comparing or adding them needs
     * parsing; compared as text, "9.5" sorts after "10.0".
     */
    String realmGet$total();
    void realmSet$total(String value);
    Long realmGet$invoice();
    void realmSet$invoice(Long value);
    Long realmGet$date_created();
    void realmSet$date_created(Long value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
    String realmGet$code();
    void realmSet$code(String value);
    Long realmGet$status();
    void realmSet$status(Long value);
    String realmGet$sub_total();
    void realmSet$sub_total(String value);
    String realmGet$discount();
    void realmSet$discount(String value);
    String realmGet$gross_discount();
    void realmSet$gross_discount(String value);
    boolean realmGet$complete();
    void realmSet$complete(boolean value);
    boolean realmGet$sync();
    void realmSet$sync(boolean value);
    /**
     * A to-many link that holds this record's IncomingProductBreakdown rows.
     */
    RealmList<IncomingProductBreakdown> realmGet$breakdown();
    void realmSet$breakdown(RealmList<IncomingProductBreakdown> value);
}
