/*
 * Supplies cells for a TableFixHeaders grid. Each getView call inflates the layout a subclass
 * picks for that cell and fills its row_column_text view with the subclass's string. Header text
 * at row -1 is bold and enlarged, and even data rows are shaded gray, so subclasses only decide
 * layout and text.
 */
package com.dalrovex.foodex.feature_modules.targets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.foodex.R;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public abstract class GenericReportTableAdapter extends BaseTableAdapter {

    private final Context context;
    private final LayoutInflater inflater;


    public GenericReportTableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        // convertView is never reused, so every cell is a freshly inflated view.
        view = inflater.inflate(getLayoutResource(row, column), parent, false);
        setText(view, getCellString(row, column),row,column);

        // Row -1 is excluded so the header keeps its layout's background; data rows 0, 2 and 4
        // turn gray while rows 1 and 3 keep the layout's color.
        if(row!=-1 && row%2 == 0){
            view.setBackgroundColor(Color.GRAY);
        }
        return view;
    }

    private void setText(View view, String text,int row,int column){
        // The chosen layout must contain a TextView with id row_column_text, or this cast or the
        // setText call below fails.
        final TextView gridText = (TextView) view.findViewById(R.id.row_column_text);
        gridText.setText(text);
        if(row == -1) {
            gridText.setTextSize(16);
            gridText.setTypeface(null, Typeface.BOLD);
        }
    }

    //subclass will choose layout according to row and column
    public abstract int getLayoutResource(int row, int column);

    //subclasses will return the cell string to show
    public abstract String getCellString(int row, int column);

}
