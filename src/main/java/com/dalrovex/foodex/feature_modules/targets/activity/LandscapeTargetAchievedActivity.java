/*
 * Shows a stored target-versus-achieved report as a table with frozen headers, and lets the user
 * switch between the current and the previous period. onCreate applies the language setting,
 * inflates the layout, binds the views, wires the two period buttons and loads the current report.
 * Each load opens Realm and picks the first or second stored TargetReportRealm. It copies the
 * headers and rows into a list of ReportTableModel objects with the header first, draws the header
 * row, and hands the list to FreezeTableAdapterGeneric. The list and the adapter field are rebuilt
 * on every switch.
 */
package com.dalrovex.foodex.feature_modules.targets.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.targets.adapter.FreezeTableAdapterGeneric;
import com.dalrovex.foodex.feature_modules.targets.adapter.ReportTableAdapter;
import com.dalrovex.foodex.feature_modules.targets.adapter.ReportTableModel;
import com.dalrovex.foodex.feature_modules.targets.realm_db.ReportRowRealm;
import com.dalrovex.foodex.feature_modules.targets.realm_db.TargetReportRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.date_time.DateTime;
import com.dalrovex.foodex.utility.language.LanguageChangeTool;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LandscapeTargetAchievedActivity extends AppCompatActivity {

    ListView listView;
    private TextView emptyList;
    Button btnPrevious;
    Button btnPresent;
    ImageButton btnChangeLayout;

    Context context;

    List<ReportTableModel> reportTableModels;
    ReportTableAdapter adapter;

    String title;
    TableFixHeaders tableFixHeaders;
    FreezeTableAdapterGeneric myAdapter;
    ReportTableModel headerColumn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before setContentView so that any locale the language check applies is already in
        // place when the layout's strings are inflated.
        checkLanguage();
        setContentView(R.layout.activity_landscape_summary);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);


        }
        // Views must be bound before the listeners below use the buttons, and context must be set
        // before setReportTable, which opens Realm with it.
        initView();
        context = this;
        reportTableModels = new ArrayList<>();

        setTitle(getString(R.string.target_title));

        // Previous loads the second stored report, then disables itself and enables Present, so
        // the next click can only be the other period.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReportTable(true);
                setButtonState(false, true);
            }
        });
        btnPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReportTable(false);
                setButtonState(true, false);
            }
        });
        // The first load shows the current report; no setButtonState call is made here, so both
        // buttons keep the state the layout gives them.
        setReportTable(false);

    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        emptyList = findViewById(R.id.tv_empty_text);
        btnPrevious = findViewById(R.id.btn_previous);
        btnPresent = findViewById(R.id.btn_today);
        btnChangeLayout = findViewById(R.id.btn_change_layout);
        // This screen hides the layout-switch button that the inflated layout provides.
        btnChangeLayout.setVisibility(View.GONE);
        tableFixHeaders = findViewById(R.id.table);
    }

    private void setReportTable(boolean previous) {
        initTargetAchieved(previous);
    }

    private void setButtonState(boolean btn_previous_month, boolean btn_current_month) {
        btnPrevious.setEnabled(btn_previous_month);
        btnPresent.setEnabled(btn_current_month);
    }

    /**
     * Opens its own Realm for each load and closes it in finally, so every value the table needs
     * is copied out as plain strings before the Realm closes. If no report is stored, nothing is
     * changed and the table keeps whatever it last showed.
     */
    private void initTargetAchieved(boolean previous) {
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

        try {
            RealmResults<TargetReportRealm> targetReportRealms =
                    realm.where(TargetReportRealm.class).findAll();
            TargetReportRealm reportTableRealm = null;
            // the second stored report is the previous period, the first the current one
            if (previous && targetReportRealms.size() > 1) {
                reportTableRealm = targetReportRealms.get(1);

            } else if (targetReportRealms.size() > 0) {
                reportTableRealm = targetReportRealms.get(0);
            }

            if (reportTableRealm != null) {
                // Length in characters of the longest header, for example 8 for headers Brand,
                // Target and Achieved; setUpHeaderView only checks whether it is above zero.
                int maxLength=0;
                // The list is reused across Previous and Present clicks, so it is emptied here to
                // stop one period's rows from being appended to the other's.
                reportTableModels.clear();

                headerColumn = new ReportTableModel();

                for (int i = 0; i < reportTableRealm.getHeaders().size(); i++) {
                    headerColumn.getColumnData().add(reportTableRealm.getHeaders()
                            .get(i).getString());

                    if (reportTableRealm.getHeaders()
                            .get(i).getString().length()>maxLength){
                        maxLength=reportTableRealm.getHeaders()
                                .get(i).getString().length();
                    }

                }

                headerColumn.setLast_updated(reportTableRealm.getLast_updated());
                // The header model goes in first, at index 0, followed by one model per data row,
                // and the adapter's counts below rely on this layout.
                reportTableModels.add(headerColumn);


                for (ReportRowRealm dataRealm : reportTableRealm.getDataRealms()) {
                    ReportTableModel summaryColumn = new ReportTableModel();
                    for (int i = 0; i < dataRealm.getRowList().size(); i++) {

                        summaryColumn.getColumnData().add(dataRealm.getRowList()
                                .get(i).getString());

                    }
                    summaryColumn.setLast_updated(reportTableRealm.getLast_updated());
                    reportTableModels.add(summaryColumn);
                }
                if (headerColumn != null
                        && headerColumn.getColumnData().size()> 0) {
                    setUpHeaderView(headerColumn,maxLength);
                }


                if (reportTableModels.size() > 0) {
                    myAdapter = new FreezeTableAdapterGeneric(context, reportTableModels);
                    tableFixHeaders.setAdapter(myAdapter);

                    // One is subtracted from the model count and one from the header count; for
                    // example, a header plus 4 data rows with 5 headers gives (4, 4).
                    myAdapter.setRowColumnCount(reportTableModels.size()-1, headerColumn.getColumnData().size()-1);
                    myAdapter.setReportTableModels(reportTableModels);
                    myAdapter.notifyDataSetChanged();
                }


            }


        } catch (Exception e) {
            // Any failure while reading or building the table is only logged; the screen keeps its
            // previous content and the finally block still closes Realm.
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Fills the fixed header row above the table with one centred white TextView per header, and
     * puts the report's last update time in the title view.
     */
    private void setUpHeaderView(ReportTableModel headerColumn,int maxStringLength) {
        TextView heading = findViewById(R.id.tv_title);
        TableRow row = findViewById(R.id.row_container);
        // Old header cells are removed first because this runs again on every period switch.
        row.removeAllViews();
        // hh together with a gives a 12-hour clock with AM/PM, so a time of 15:15 is shown as
        // 03:15 PM.
        heading.setText(String.format("%s %s", context.getString(R.string.last_update_title), new DateTime(headerColumn.getLast_updated()).getDateString("dd MMMM yyyy hh:mm a")));
        for (int i = 0; i < headerColumn.getColumnData().size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(headerColumn.getColumnData().get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT is -2, so Math.max against it takes the first measured width (a
            // measureText of 120.3 is rounded up to 121) and then keeps the larger of any later
            // widths.
            int width=TableRow.LayoutParams.WRAP_CONTENT;

            // column width follows the longest header text
            if (maxStringLength>0){
                // This is a pixel width and every column gets the same one: the drawn width of the
                // widest header text. If all headers are empty, the columns fall back to
                // WRAP_CONTENT.
                for (String header : headerColumn.getColumnData()) {
                    width=Math.max(width, (int) Math.ceil(textView.getPaint().measureText(header)));
                }
            }

            params.width =width;


            row.addView(textView, params);

        }
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
    }

    private void checkLanguage() {
        // A failure in the language check is only logged, so onCreate carries on with the current
        // locale.
        try {
            LanguageChangeTool.checkLanguageConfiguration(getBaseContext());
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
