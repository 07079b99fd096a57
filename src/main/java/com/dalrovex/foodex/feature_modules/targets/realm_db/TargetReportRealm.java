/*
 * Persists one target report in Realm: a list of header cells, the list of rows that follow them,
 * a last-updated stamp, the target label and the month it covers. Everything is reached through
 * plain getters and setters, and the two constants give field names as strings for Realm queries.
 */
package com.dalrovex.foodex.feature_modules.targets.realm_db;

import io.realm.RealmList;
import io.realm.RealmObject;

public class TargetReportRealm extends RealmObject {
    /**
     * These strings must match the field names below, because Realm queries name fields by string;
     * renaming a field without changing its constant breaks those queries.
     */
    public static final String COLUMN_WHICH_MONTH = "which_month";
    public static final String COLUMN_LAST_UPDATED = "last_updated";

    private RealmList<RealmString> headers;
    private RealmList<ReportRowRealm> dataRealms ;
    private long last_updated;
    private String targetFor;

    private String which_month;

    public TargetReportRealm() {
    }

    public RealmList<RealmString> getHeaders() {
        return headers;
    }

    public void setHeaders(RealmList<RealmString> headers) {
        this.headers = headers;
    }

    public RealmList<ReportRowRealm> getDataRealms() {
        return dataRealms;
    }

    public void setDataRealms(RealmList<ReportRowRealm> dataRealms) {
        this.dataRealms = dataRealms;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }

    public String getTargetFor() {
        return targetFor;
    }

    public void setTargetFor(String targetFor) {
        this.targetFor = targetFor;
    }

    public String getWhich_month() {
        return which_month;
    }

    public void setWhich_month(String which_month) {
        this.which_month = which_month;
    }
}
