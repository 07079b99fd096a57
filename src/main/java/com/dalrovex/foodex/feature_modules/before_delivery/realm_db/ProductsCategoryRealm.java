/*
 * A Realm row with a category's id, name, code and last update; only id and name are read through
 * getters.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product category, imported from JSON by id (the primary key: every lookup is by id).
 */
public class ProductsCategoryRealm extends RealmObject {
    @PrimaryKey
    private Integer id;
    private String name;
    private String code;
    private Long last_updated;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
