/*
 * Maps the table view's cell coordinates onto a list of ReportTableModel rows, shifting each index
 * by one so the header and first column sit at index -1. Every cell uses the same layout. The
 * counts are held apart from the models and are never derived from them.
 */
package com.dalrovex.foodex.feature_modules.targets.adapter;

import android.content.Context;

import com.dalrovex.foodex.R;

import java.util.List;

/**
 * Target report table with a frozen header row and first column. Model 0 is the header; its first
 * entry is the corner cell (row -1, column -1), and each later model is one data row whose first
 * entry is its frozen first-column cell.
 */
public class FreezeTableAdapterGeneric extends GenericReportTableAdapter {

    private List<ReportTableModel> reportTableModels;
    private int rowCount;
    private int columnCount;

    public FreezeTableAdapterGeneric(Context context, List<ReportTableModel> reportTableModels) {
        super(context);
        this.reportTableModels = reportTableModels;
    }

    /**
     * Counts without the header row and the first column.
     */
    public void setRowColumnCount(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Leaves the counts unchanged, so setRowColumnCount must follow when the new models have a
     * different shape.
     */
    public void setReportTableModels(List<ReportTableModel> reportTableModels) {
        this.reportTableModels = reportTableModels;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getLayoutResource(int row, int column) {
        return R.layout.report_table_cell;
    }

    @Override
    public String getCellString(int row, int column) {
        // For example, row 0, column 2 reads model 1, entry 3, and row -1, column -1 reads model
        // 0, entry 0. row + 1 is used without a bounds check, so rowCount must be at most the
        // number of models minus one.
        List<String> columnData = reportTableModels.get(row + 1).getColumnData();
        // A row shorter than the header leaves its missing cells blank.
        return column + 1 < columnData.size() ? columnData.get(column + 1) : "";
    }
}
