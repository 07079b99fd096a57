/*
 * Accessor pairs for a product: a nullable Integer id, names and description, a set of price
 * fields as strings, weight, a category id, a favourite flag, an icon link and a last-updated
 * value.
 */
package io.realm;

import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.IconRealm;

public interface ProductsRealmRealmProxyInterface {
    Integer realmGet$id();
    void realmSet$id(Integer value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$description();
    void realmSet$description(String value);
    /**
     * Every price field is a String, so comparing or computing with prices needs parsing first;
     * compared as text, "100" sorts before "99".
     */
    String realmGet$price_vat();
    void realmSet$price_vat(String value);
    String realmGet$price_gross_custp();
    void realmSet$price_gross_custp(String value);
    String realmGet$price_net_custp();
    void realmSet$price_net_custp(String value);
    String realmGet$price_rp();
    void realmSet$price_rp(String value);
    String realmGet$price_refp();
    void realmSet$price_refp(String value);
    String realmGet$price_dp();
    void realmSet$price_dp(String value);
    String realmGet$price_rf_ntcu_markup();
    void realmSet$price_rf_ntcu_markup(String value);
    String realmGet$price_gross_cusdi_markup();
    void realmSet$price_gross_cusdi_markup(String value);
    String realmGet$price_di_rt_markup();
    void realmSet$price_di_rt_markup(String value);
    String realmGet$price_refc();
    void realmSet$price_refc(String value);
    String realmGet$weight();
    void realmSet$weight(String value);
    /**
     * category is a nullable Integer id rather than a link, so finding its row takes a query,
     * while icon below is a real to-one link.
     */
    Integer realmGet$category();
    void realmSet$category(Integer value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
    boolean realmGet$favourite();
    void realmSet$favourite(boolean value);
    IconRealm realmGet$icon();
    void realmSet$icon(IconRealm value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
    /**
     * name_en and name_bd are separate columns beside name, and nothing here keeps the three in
     * step.
     */
    String realmGet$name_en();
    void realmSet$name_en(String value);
    String realmGet$name_bd();
    void realmSet$name_bd(String value);
}
