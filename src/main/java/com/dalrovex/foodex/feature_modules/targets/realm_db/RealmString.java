/*
 * Wraps a single String in a Realm-managed object so text values can be stored inside a RealmList,
 * as the report headers and row cells below use it.
 */
package com.dalrovex.foodex.feature_modules.targets.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmString extends RealmObject {

    private String string ;
    public RealmString() {

    }
    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
