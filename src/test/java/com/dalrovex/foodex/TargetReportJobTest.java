/*
 * Robolectric tests for the Targets drawer screen: after loginAndSync they open the screen, read
 * its header row and table cells, switch between this month and last month, and follow the
 * change-layout button to LandscapeTargetAchievedActivity. cells lays the table out and sorts its
 * cells by position, so the comparisons follow reading order and not child order. One test removes
 * both reports from the server to check the empty state, and another, under native graphics,
 * measures each header text against its column width.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.foodex.feature_modules.targets.activity.LandscapeTargetAchievedActivity;
import com.dalrovex.foodex.sliding_menu.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Drawer item Targets: the downloaded target report of this and last month, also in landscape. */
public class TargetReportJobTest extends JobTest {

    /**
     * These header texts open both the portrait and the landscape tables.
     */
    private static final List<String> HEADERS = Arrays.asList("Product group", "Target", "Achieved", "Achieved %");

    @Test
    public void tableShowsCurrentMonthThenPreviousAndOpensInLandscape() {
        MainActivity main = loginAndSync();
        View report = openTargets(main);
        assertShown(report.findViewById(R.id.table));
        assertEquals(HEADERS, texts(report.findViewById(R.id.row_container)));
        // The current month's achieved percentages: 320 / 500 = 64 and 150 / 300 = 50.
        assertEquals(Arrays.asList("Product group", "Target", "Achieved", "Achieved %", "Biscuits", "500", "320", "64",
                "Beverages", "300", "150", "50"), cells(report.findViewById(R.id.table)));

        report.findViewById(R.id.btn_previous).performClick();
        // Last month: 470 / 450 is about 104.4, shown as 104, and 240 / 300 = 80; a value above
        // 100 is kept, not capped.
        assertEquals(Arrays.asList("Product group", "Target", "Achieved", "Achieved %", "Biscuits", "450", "470", "104",
                "Beverages", "300", "240", "80"), cells(report.findViewById(R.id.table)));
        // Only two months are downloaded, so moving back once disables previous and enables the
        // button that returns to the current month.
        assertFalse(report.findViewById(R.id.btn_previous).isEnabled());
        assertTrue(report.findViewById(R.id.btn_today).isEnabled());

        report.findViewById(R.id.btn_change_layout).performClick();
        Activity landscape = started(main, LandscapeTargetAchievedActivity.class);
        assertEquals(HEADERS, texts(landscape.findViewById(R.id.row_container)));
        // Index 5 is the Biscuits target, because the four header cells fill indexes 0–3 and the
        // Biscuits name is at 4.
        assertEquals("500", cells(landscape.findViewById(R.id.table)).get(5));
    }

    @Test
    public void withoutReportTableHidesAndButtonsAreOff() {
        // Both deletions happen before the first sync, so there is no report to download and the
        // screen must show its empty state.
        server.delete("target-achieved", 121);
        server.delete("target-achieved", 122);
        View report = openTargets(loginAndSync());
        assertEquals(View.GONE, report.findViewById(R.id.table).getVisibility());
        assertFalse(report.findViewById(R.id.btn_previous).isEnabled());
        assertFalse(report.findViewById(R.id.btn_today).isEnabled());
        assertFalse(report.findViewById(R.id.btn_change_layout).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerColumnsAreWideEnoughForTheirTexts() {
        MainActivity main = loginAndSync();
        View report = openTargets(main);
        assertWideEnough(report.findViewById(R.id.row_container));
        report.findViewById(R.id.btn_change_layout).performClick();
        Activity landscape = started(main, LandscapeTargetAchievedActivity.class);
        assertWideEnough(landscape.findViewById(R.id.row_container));
    }

    //region helpers
    private static View openTargets(MainActivity main) {
        tapDrawer(main, 7);
        // The screen opened by the drawer is the last child fragment of the drawer's parent
        // fragment.
        List<Fragment> screens = ((Fragment) NavDrawerItem.parentFragment).getChildFragmentManager().getFragments();
        return screens.get(screens.size() - 1).getView();
    }

    /** The table's cell texts, row by row (the header row first), as laid out. */
    private static List<String> cells(View table) {
        // measure(0, 0) measures without limits, and layout in a 2000 by 2000 area gives each cell
        // a top and a left for sorting.
        table.measure(0, 0);
        table.layout(0, 0, 2000, 2000);
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
            cells.add(((ViewGroup) table).getChildAt(i));
        }
        Collections.sort(cells, new Comparator<View>() {
            public int compare(View a, View b) {
                // Cells are sorted by top, then left: the header row first, then each row from
                // left to right.
                return a.getTop() != b.getTop() ? a.getTop() - b.getTop() : a.getLeft() - b.getLeft();
            }
        });
        List<String> texts = new ArrayList<String>();
        for (View cell : cells) {
            // Each cell holds its text in row_column_text; a cell without it would throw here.
            texts.add(((TextView) cell.findViewById(R.id.row_column_text)).getText().toString());
        }
        return texts;
    }

    /** Each header cell is at least as wide as its text drawn. */
    private static void assertWideEnough(View row) {
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            TextView header = (TextView) ((ViewGroup) row).getChildAt(i);
            // The text width is measured with the header's own paint; the test runs under native
            // graphics, so text is actually measured.
            float drawn = header.getPaint().measureText(header.getText().toString());
            // The width given in the layout parameters is used; a cell set to wrap or match its
            // parent holds a negative value and fails.
            int width = header.getLayoutParams().width;
            assertTrue(header.getText() + ": " + width + " px for " + drawn + " px of text", width >= drawn);
        }
    }

    private static List<String> texts(View row) {
        // The texts of the row's children in child order, each of which must be a TextView.
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
        }
        return texts;
    }
    //endregion
}
