/*
 * Accessor pairs for one report row: a list of RealmString cells and a which_month string.
 */
package io.realm;

import com.dalrovex.foodex.feature_modules.targets.realm_db.RealmString;

public interface ReportRowRealmRealmProxyInterface {
    RealmList<RealmString> realmGet$rowList();
    void realmSet$rowList(RealmList<RealmString> value);
    String realmGet$which_month();
    void realmSet$which_month(String value);
}
