/*
 * Accessor pairs for a target report: a header list of RealmString, a list of ReportRowRealm rows,
 * which_month and targetFor strings, and a long last_updated.
 */
package io.realm;

import com.dalrovex.foodex.feature_modules.targets.realm_db.RealmString;
import com.dalrovex.foodex.feature_modules.targets.realm_db.ReportRowRealm;

public interface TargetReportRealmRealmProxyInterface {
    /**
     * Headers and rows are separate lists, and nothing in this interface ties a row's cell count
     * to the header count.
     */
    RealmList<RealmString> realmGet$headers();
    void realmSet$headers(RealmList<RealmString> value);
    RealmList<ReportRowRealm> realmGet$dataRealms();
    void realmSet$dataRealms(RealmList<ReportRowRealm> value);
    String realmGet$which_month();
    void realmSet$which_month(String value);
    long realmGet$last_updated();
    void realmSet$last_updated(long value);
    String realmGet$targetFor();
    void realmSet$targetFor(String value);
}
