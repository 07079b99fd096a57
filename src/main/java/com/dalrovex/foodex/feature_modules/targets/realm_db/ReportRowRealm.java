/*
 * Stores one report row as an ordered list of text cells, tagged with the month it belongs to;
 * rows like this sit in the row list of a TargetReportRealm.
 */
package com.dalrovex.foodex.feature_modules.targets.realm_db;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ReportRowRealm extends RealmObject {
    private RealmList<RealmString> rowList ;

    private String which_month;

    public ReportRowRealm() {
    }

    public RealmList<RealmString> getRowList() {
        return rowList;
    }

    public void setRowList(RealmList<RealmString> rowList) {
        this.rowList = rowList;
    }

    public String getWhich_month() {
        return which_month;
    }

    public void setWhich_month(String which_month) {
        this.which_month = which_month;
    }
}
