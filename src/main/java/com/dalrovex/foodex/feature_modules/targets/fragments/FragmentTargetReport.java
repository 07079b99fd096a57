/*
 * Shows the stored target-achieved report from Realm as a TableFixHeaders grid with a separate
 * header row above it. The user can switch between the current and the previous month or open a
 * landscape view. onResume and awake call initList, which opens Realm, queries all reports and
 * renders the current month, while the month buttons re-render through initTargetAchieved. Each
 * render closes Realm in its finally block, so the next render reopens it and re-queries results
 * before reading.
 */
package com.dalrovex.foodex.feature_modules.targets.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.targets.activity.LandscapeTargetAchievedActivity;
import com.dalrovex.foodex.feature_modules.targets.adapter.FreezeTableAdapterGeneric;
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

/**
 * <p>
 * This fragment show ui for target achieved report
 */
public class FragmentTargetReport extends FragmentNested {

    /* Fields */
    //separate button for each month
    Button btnPrevious;
    Button btnPresent;
    ImageButton btnChangeLayout;
    private TextView emptyList;
    ListView listView;
    TableFixHeaders tableFixHeaders;
    /**
     * Header row first, then one model per stored data row; the list is rebuilt on every render.
     */
    List<ReportTableModel> reportTableModels;
    Realm realm;
    ReportTableModel headerColumn ;
  FreezeTableAdapterGeneric myAdapter;
    /**
     * All stored reports; index 0 is rendered as the current month and index 1 as the previous
     * one.
     */
    RealmResults<TargetReportRealm> results;
    Context context;
    View mView;

    public FragmentTargetReport() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_target_achieved_report_, container, false);
        initView();
        // Set after initView, which only looks up views and needs no context.
        context=getContext();
        //check if realm is instance if not create new instance of it
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

        setTitle(getString(R.string.target_title));

      btnPrevious.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // After the previous month is shown only the present button stays enabled, and the
              // reverse holds for the present button below.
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
      btnChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LandscapeTargetAchievedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);


            }
        });

        return mView;
    }

    //renders the report table of the previous or the current month
    private void setReportTable(boolean isPreviousMonth){
        initTargetAchieved(isPreviousMonth);
    }

    /**
     * Method to load all stored target reports and render the table if any exists
     */
    void initList() {
        // Reopened here because the previous render closed it.
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
        results = realm.where(TargetReportRealm.class).findAll();
        if (results.size() > 0) {
            tableFixHeaders.setVisibility(View.VISIBLE);
            // With at least one report the current month is drawn first and both month buttons are
            // enabled.
            setReportTable(false);
            btnChangeLayout.setEnabled(true);
            setButtonState(true,true);

        } else {
            // With no report the table is hidden and every button is disabled.
            tableFixHeaders.setVisibility(View.GONE);
            btnChangeLayout.setEnabled(false);
            setButtonState(false,false);

        }
    }

    private void setButtonState(boolean btn_previous_month,boolean btn_current_month){
        btnPrevious.setEnabled(btn_previous_month);
        btnPresent.setEnabled(btn_current_month);
    }

    /**
     * method to Initialize the view components
     */
    private void initView() {
        listView = (ListView) mView.findViewById(R.id.list_view);
        emptyList = (TextView) mView.findViewById(R.id.tv_empty_text);
        btnPrevious = (Button) mView.findViewById(R.id.btn_previous);
        btnPresent = (Button) mView.findViewById(R.id.btn_today);
        btnChangeLayout = (ImageButton) mView.findViewById(R.id.btn_change_layout);
        tableFixHeaders = (TableFixHeaders)mView.findViewById(R.id.table);
    }


    @Override
    public void onResume() {
        super.onResume();

        initList();

    }

    /**
     * get report details from {@link TargetReportRealm} Realm Object, save those details to
     * {@link FragmentTargetReport#reportTableModels} and finally render it to {@link FragmentTargetReport#tableFixHeaders}
     */
    private void initTargetAchieved(boolean isPreviousMonth) {
        // The language check runs before any string resource is read for the header.
        checkLanguage();
        TargetReportRealm targetReportRealm=null;
        try {
            //the realm is closed after each render, so reopen it and reload the results
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                // results is reloaded only when Realm was reopened, so the render started by
                // initList reuses its query, while any button click after a closed render queries
                // again.
                results = realm.where(TargetReportRealm.class).findAll();
            }
            // The previous month needs at least two reports; with results.size() of 1, the
            // previous button falls back to index 0 and shows the current month.
            if(isPreviousMonth && results.size() > 1 )
                targetReportRealm=results.get(1);
            else if(results.size() > 0)
                targetReportRealm=results.get(0);
            reportTableModels = new ArrayList<ReportTableModel>();
            // Longest header length in characters; above 0, the columns take the drawn width of
            // the widest header text.
            int longestTextLength=0;
            // With no report nothing is redrawn, and the table keeps its previous adapter.
            if (targetReportRealm != null) {
                reportTableModels.clear();
                headerColumn = new ReportTableModel();
                ReportTableModel summaryColumn;
                for (int i = 0; i < targetReportRealm.getHeaders().size(); i++) {
                    headerColumn.getColumnData().add(targetReportRealm.getHeaders().get(i).getString());
                    if(targetReportRealm.getHeaders().get(i).getString().length() > longestTextLength){
                        longestTextLength = targetReportRealm.getHeaders().get(i).getString().length();
                    }
                }
                // The header row carries the report's timestamp for the heading text.
                headerColumn.setLast_updated(targetReportRealm.getLast_updated());
                reportTableModels.add(headerColumn);
                for (ReportRowRealm rows : targetReportRealm.getDataRealms()) {
                    summaryColumn = new ReportTableModel();
                    for (int i = 0; i < rows.getRowList().size(); i++) {
                        summaryColumn.getColumnData().add(rows.getRowList().get(i).getString());
                    }
                    summaryColumn.setLast_updated(targetReportRealm.getLast_updated());
                    reportTableModels.add(summaryColumn);
                }
                if(headerColumn!=null && headerColumn.getColumnData().size()>0)
                    setUpHeaderView(headerColumn,longestTextLength);
                    // The header row was added above, so this block runs whenever a report was
                    // found, even when there are no headers.
                    if(reportTableModels.size()>0) {
                        myAdapter = new FreezeTableAdapterGeneric(context,reportTableModels);
                 tableFixHeaders.setAdapter(myAdapter);
                        // The counts exclude the header row and one column; for example, 10 data
                        // rows under 5 headers give 10 and 4.
                        myAdapter.setRowColumnCount(reportTableModels.size()-1, headerColumn.getColumnData().size()-1);
                        myAdapter.setReportTableModels(reportTableModels);
                        myAdapter.notifyDataSetChanged();
                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here invalidates results, which is why later renders reopen Realm and query
            // again.
            realm.close();
        }
    }

    /**
     * Builds the fixed header row above the table, every column as wide as the widest header
     * text drawn.
     * removeAllViews clears the old cells so repeated renders don't duplicate columns.
     */
    private void setUpHeaderView(ReportTableModel headerColumn,int length){
        TextView heading = (TextView) mView.findViewById(R.id.tv_title);
        TableRow row = (TableRow) mView.findViewById(R.id.row_container);
        row.removeAllViews();
        heading.setText(String.format("%s %s",context.getString(R.string.last_update_title),new DateTime(headerColumn.getLast_updated()).getDateString("dd MMMM yyyy hh:mm a")));
        for (int i=0;i<headerColumn.getColumnData().size();i++){

            TextView textView = new TextView(context);
            textView.setText(headerColumn.getColumnData().get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);

            // Starts as WRAP_CONTENT. When the longest header has characters, every column takes
            // the pixel width of the widest header text; for example, texts measuring 40.2 and
            // 95.7 give 96 for each column. With all headers empty, length is 0 and the cells
            // wrap.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            for (int j = 0; length > 0 && j < headerColumn.getColumnData().size(); j++) {
                width = Math.max(width, (int) Math.ceil(textView.getPaint().measureText(headerColumn.getColumnData().get(j))));
            }
            TableRow.LayoutParams buttonParams= new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(textView, buttonParams);
        }
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
    }


    private void checkLanguage() {
        try {
            // A failure in the language check is only logged, so rendering still proceeds.
            LanguageChangeTool.checkLanguageConfiguration(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void awake() {
        // Reloads the title and the table each time the fragment is awakened, as onResume does.
        setTitle(getString(R.string.target_title));
        initList();
    }

    @Override
    public void reload() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {

    }
}
