/*
 * Feeds an ExpandableListView with transaction groups. Each group header shows when the
 * transaction was created, and each child row shows one breakdown line: quantity, name and line
 * total. Counts, items and ids are all read straight from the group list held by the adapter.
 * updateChild replaces one child and refreshes the list, but setGroupInfoList swaps the list
 * without refreshing. getGroupView expands its group every time it is drawn, so every group stays
 * open.
 */
package com.dalrovex.foodex.feature_modules.customers.adapters.last_transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.model.last_transaction.BreakdownGroupInfo;
import com.dalrovex.foodex.feature_modules.customers.model.last_transaction.TransactionBreakdownInfo;
import com.dalrovex.foodex.utility.DataFormatter;
import com.dalrovex.foodex.utility.ProductUtility;
import com.dalrovex.foodex.utility.date_time.DateTime;

import java.util.List;
import java.util.Locale;

public class BreakDownGroupAdapter extends BaseExpandableListAdapter {
    private List<BreakdownGroupInfo> groupInfoList;
    private Context mContext;


    public BreakDownGroupAdapter(Context context, List<BreakdownGroupInfo> groupInfoList) {
        this.mContext = context;
        this.groupInfoList = groupInfoList;

    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the list view keeps its
     * old counts until the caller notifies it.
     */
    public void setGroupInfoList(List<BreakdownGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    /**
     * Removing and then adding at the same index keeps the order and the size. For example,
     * replacing index 2 of five items leaves five items with the new one at index 2. Positions
     * must be in range, and the child list must allow remove and add.
     */
    public void updateChild(int groupPosition, int childPosition, TransactionBreakdownInfo productInfo) {
        groupInfoList.get(groupPosition).getBreakDownItems().remove(childPosition);
        groupInfoList.get(groupPosition).getBreakDownItems().add(childPosition, productInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupInfoList.get(groupPosition).getBreakDownItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupInfoList.get(groupPosition).getBreakDownItems().get(childPosition);
    }

    /**
     * Ids are the hashCode of the group object, so two groups whose hash codes match get the same
     * id even though hasStableIds reports true.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupInfoList.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupInfoList.get(groupPosition).getBreakDownItems().get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled header view is reused as it is; a new one is inflated only when convertView
        // is null.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.transaction_header_item, null);
        }
        final TextView heading = (TextView) convertView.findViewById(R.id.tv_title);
        BreakdownGroupInfo headerInfo = (BreakdownGroupInfo) getGroup(groupPosition);

        // The pattern gives a two-digit day, the full month name, the year, a 12-hour hour and
        // minutes, and an AM/PM marker.
        heading.setText(new DateTime(headerInfo.getTxCreatedTime()).getDateString("dd MMMM yyyy hh:mm a"));
        ExpandableListView exLv = (ExpandableListView) parent;
        // The parent must be the ExpandableListView, or this cast throws. Expanding here reopens
        // any group the user collapses as soon as it is drawn again.
        exLv.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.transaction_details_item, null);
        }

        // Any exception while binding is printed and swallowed, and the view is returned with
        // whatever text it already held.
        try {
            TextView txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            TextView txtDetails = (TextView) convertView.findViewById(R.id.txtDetails);
            TextView txtTk = (TextView) convertView.findViewById(R.id.txtTk);
            TransactionBreakdownInfo transactionBreakdownInfo = (TransactionBreakdownInfo) getChild(groupPosition, childPosition);

            txtQuantity.setText(String.format(Locale.getDefault(), "%d", transactionBreakdownInfo.getQuantity()));

            // The name is set only when blankCheck passes, so a recycled row keeps its earlier
            // text when the name is blank.
            if (Validator.blankCheck(transactionBreakdownInfo.getName())) {
                txtDetails.setText(transactionBreakdownInfo.getName());
            }

            // The line total is the parsed unit price times the quantity. For example, "12.50"
            // with quantity 4 gives 50.0, which is shown after the currency sign in
            // DataFormatter's format.
            double value = ProductUtility.convertStringToDouble(transactionBreakdownInfo.getUnitPrice()) * transactionBreakdownInfo.getQuantity();

            txtTk.setText(String.format("%s %s", mContext.getString(R.string.currency_sign), DataFormatter.format(value)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
