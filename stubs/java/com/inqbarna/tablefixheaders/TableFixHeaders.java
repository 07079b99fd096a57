// Stands in for com.inqbarna:tablefixheaders' TableFixHeaders (served by no registry); written from
// this app's callers: a grid of the adapter's cells whose header row and first column stay fixed.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * Cell [r][c] holds adapter row r-1, column c-1. Every column is as wide as its widest cell and
 * every row as high as its highest; dragging scrolls the data cells, the header row only
 * sideways and the first column only up and down.
 */
public class TableFixHeaders extends ViewGroup {

    private BaseTableAdapter adapter;
    private View[][] cells = new View[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int offsetX, offsetY;
    private float lastX, lastY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCells();
        }

        @Override
        public void onInvalidated() {
            fillCells();
        }
    };

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillCells();
    }

    private void fillCells() {
        removeAllViews();
        offsetX = 0;
        offsetY = 0;
        int rows = adapter == null ? 0 : adapter.getRowCount() + 1;
        int columns = adapter == null ? 0 : adapter.getColumnCount() + 1;
        cells = new View[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Every cell is built at once, with a null convertView; the library's
                // TableFixHeaders builds only the visible cells and recycles them.
                cells[r][c] = adapter.getView(r - 1, c - 1, null, this);
            }
        }
        // Added data cells first, then the header row, the first column and the corner, so the
        // fixed cells are drawn over the data cells scrolled under them.
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                addView(cells[r][c]);
            }
        }
        for (int c = 1; c < columns; c++) {
            addView(cells[0][c]);
        }
        for (int r = 1; r < rows; r++) {
            addView(cells[r][0]);
        }
        if (rows > 0 && columns > 0) {
            addView(cells[0][0]);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = cells.length;
        int columns = rows > 0 ? cells[0].length : 0;
        widths = new int[columns];
        heights = new int[rows];
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                measureChild(cells[r][c], unspecified, unspecified);
                // Sizes come from measuring every cell here, while the library asks the adapter's
                // getWidth and getHeight.
                widths[c] = Math.max(widths[c], cells[r][c].getMeasuredWidth());
                heights[r] = Math.max(heights[r], cells[r][c].getMeasuredHeight());
            }
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(sum(widths, columns), widthMeasureSpec),
                resolveSize(sum(heights, rows), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        offsetX = Math.max(0, Math.min(offsetX, sum(widths, widths.length) - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, sum(heights, heights.length) - getHeight()));
        for (int row = 0; row < cells.length; row++) {
            int top = sum(heights, row) - (row == 0 ? 0 : offsetY);
            for (int column = 0; column < cells[row].length; column++) {
                int left = sum(widths, column) - (column == 0 ? 0 : offsetX);
                cells[row][column].layout(left, top, left + widths[column], top + heights[row]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += (int) (lastX - event.getX());
                offsetY += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += sizes[i];
        }
        return total;
    }
}
