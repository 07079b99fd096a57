/*
 * A Realm row of one product: prices held as text, a category id, an icon link and a favourite
 * flag, with getters for some of the fields.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product, imported from JSON by id (the primary key: every lookup is by id). category is the id
 * of its ProductsCategoryRealm. favourite is set on the device only, so imports keep it.
 */
public class ProductsRealm extends RealmObject {
    @PrimaryKey
    private Integer id;
    private String name;
    private String description;
    /**
     * Prices are Strings, so any arithmetic on them needs a parse first.
     */
    private String price_vat;
    private String price_gross_custp;
    private String price_net_custp;
    private String price_rp;
    private String price_refp;
    private String price_dp;
    private String price_rf_ntcu_markup;
    private String price_gross_cusdi_markup;
    private String price_di_rt_markup;
    private String price_refc;
    private String weight;
    /**
     * Holds an id, not a Realm link, so finding the category takes a lookup by
     * ProductsCategoryRealm's primary key.
     */
    private Integer category;
    private String tsync_id;
    /**
     * false for a new row until setFavourite(true).
     */
    private boolean favourite;
    /**
     * A link to an IconRealm row, null when the product has none.
     */
    private IconRealm icon;
    private Long last_updated;
    private String name_en;
    private String name_bd;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice_rp() {
        return price_rp;
    }

    public String getPrice_dp() {
        return price_dp;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public IconRealm getIcon() {
        return icon;
    }
}
