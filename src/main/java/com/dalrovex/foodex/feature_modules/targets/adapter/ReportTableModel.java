/*
 * Holds one table row as an ordered list of cell strings plus a last_updated timestamp. The
 * default constructor starts with an empty list that callers fill through getColumnData, while the
 * list constructor and the setter keep the given list itself.
 */
package com.dalrovex.foodex.feature_modules.targets.adapter;

import java.util.ArrayList;
import java.util.List;

public class ReportTableModel {

    private long last_updated;
    private List<String> columnData  = new ArrayList<>();


    public ReportTableModel(){

    }

    public ReportTableModel(List<String> columnData){
        this.columnData = columnData;
    }


    public List<String> getColumnData() {
        return columnData;
    }

    public void setColumnData(List<String> columnData) {
        this.columnData = columnData;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }
}
