/*
 * Draws each ReportTableModel as one horizontal row of centered black TextViews, one per column
 * string, inside a fresh table_column_text layout. Odd columns get a dark gray background and the
 * last list entry is bold. A width set through setLength fixes the width of every cell.
 */
package com.dalrovex.foodex.feature_modules.targets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.utility.Utilities;

import java.util.List;

public class ReportTableAdapter extends ArrayAdapter<ReportTableModel> {

    /**
     * getCount and getItem read this field, so setReportTableModels changes which rows are drawn;
     * nothing here notifies the list, so callers must do so.
     */
    List<ReportTableModel> reportTableModels;
    Context context;
    /**
     * Zero by default, which leaves each cell wrapping its text.
     */
    int length;



    public ReportTableAdapter(Context context, int resource, List<ReportTableModel> reportTableModels) {
        super(context, resource, reportTableModels);
        this.reportTableModels = reportTableModels;
        this.context = context;
    }

    public void setLength(int length){
        this.length = length;
    }

    public void setReportTableModels(List<ReportTableModel> reportTableModels) {
        this.reportTableModels = reportTableModels;
    }


    @Override
    public int getCount() {
        return reportTableModels.size();
    }

    @Override
    public ReportTableModel getItem(int position) {
        return reportTableModels.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final TableLayout tableLayout;
        final TableRow tableRow;

        // Inflated without a parent and never taken from convertView, so each call builds the row
        // from scratch and its row_container starts empty.
        view = LayoutInflater.from(context).inflate(R.layout.table_column_text, null);
        tableLayout = (TableLayout)view.findViewById(R.id.table_layout);
        tableRow = (TableRow)view.findViewById(R.id.row_container);

        ReportTableModel tableData = getItem(position);


        for (int i=0;i<tableData.getColumnData().size();i++){

            TextView textView = new TextView(context);
            textView.setTag(i);
            textView.setText(tableData.getColumnData().get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            // The test compares against the list size, so only the final row is bold, for example
            // position 9 of 10.
            if(position==reportTableModels.size()-1){
                textView.setTypeface(null, Typeface.BOLD);

            }
            if(i%2!=0){
                textView.setBackgroundColor(Utilities.getColor(context,R.color.DarkGray));
            }


            // With length 25 each cell is 100 pixels wide; with 0 or less it wraps its text.
            TableRow.LayoutParams buttonParams= new TableRow.LayoutParams(length>0? length*4 : TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.addView(textView, buttonParams);

        }


        return view;
    }
}
