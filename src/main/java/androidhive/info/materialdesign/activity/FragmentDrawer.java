/*
 * Fills the drawer's ListView from a shared list of NavDrawerItem and opens or closes the drawer
 * around it. The list and row background arrive through initAdapter, and the DrawerLayout and
 * toolbar toggle arrive through setUp. Each may come before or after onCreateView, so both paths
 * attach the adapter once the ListView exists. A row tap closes the drawer, if setUp has run, and
 * then calls that item's fire(); updateMenuItem swaps one entry and redraws the rows.
 */
package androidhive.info.materialdesign.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.foodex.R;

import java.util.ArrayList;

/**
 * The drawer list of MainActivity (the fragment_navigation_drawer fragment of menu_layout_new).
 * Each row shows an item's icon, title and, for items that notify, its counter. A tap closes the
 * drawer and fires the item.
 */
public class FragmentDrawer extends Fragment {

    //region variables
    private ListView drawerList;
    private DrawerAdapter adapter;
    /**
     * Starts empty, so the adapter reports zero rows until initAdapter hands over the real list;
     * after that it is the caller's own list, not a copy, so updateMenuItem writes into it.
     */
    private ArrayList<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
    /**
     * Drawable id for newly inflated rows; 0 keeps the row layout's own background.
     */
    private int rowBackground;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer's view in the activity layout, found in setUp; DrawerLayout opens and closes the
     * drawer through this view.
     */
    private View containerView;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.drawer_menu_list, container, false);
        drawerList = (ListView) mView.findViewById(R.id.drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The DrawerLayout is only known after setUp; before that the tap still fires the
                // item.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(containerView);
                }
                // position indexes drawerItems directly, the same way getItem and getItemId in
                // DrawerAdapter do.
                drawerItems.get(position).fire();
            }
        });
        // initAdapter ran before this view existed, so its adapter is attached here.
        if (adapter != null) {
            drawerList.setAdapter(adapter);
        }
        return mView;
    }

    /**
     * @param items         the drawer items, in the order they are listed
     * @param rowBackground drawable used as the background of every row
     */
    public void initAdapter(ArrayList<NavDrawerItem> items, int rowBackground) {
        this.drawerItems = items;
        this.rowBackground = rowBackground;
        adapter = new DrawerAdapter();
        if (drawerList != null) {
            drawerList.setAdapter(adapter);
        }
    }

    /**
     * Ties the drawer to the toolbar's toggle.
     *
     * @param fragmentId id of this fragment's view in the activity layout
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // Needs the fragment attached to an activity whose layout holds fragmentId, or
        // getActivity() or the lookup fails.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Synced on a later pass of the main loop, once the layout has settled, so the toolbar
        // icon matches whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(containerView);
        }
    }

    /**
     * Shows the item's current count and colours in the row at the given position.
     */
    public void updateMenuItem(NavDrawerItem item, int position) {
        // position must lie within the list, or set throws; the whole list is redrawn, not only
        // that row.
        drawerItems.set(position, item);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class DrawerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return drawerItems.size();
        }

        @Override
        public NavDrawerItem getItem(int position) {
            return drawerItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated rows get the background; recycled rows already carry it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_menu_row, parent, false);
                if (rowBackground != 0) {
                    convertView.setBackgroundResource(rowBackground);
                }
            }
            NavDrawerItem item = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_row_icon);
            TextView title = (TextView) convertView.findViewById(R.id.drawer_row_title);
            TextView counter = (TextView) convertView.findViewById(R.id.drawer_row_counter);

            icon.setImageResource(item.getSelectorImageView());
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            title.setTextColor(item.getMenuTextColor());
            // GONE rather than INVISIBLE, so rows without a counter give its space to the title.
            if (item.isShowNotify()) {
                counter.setVisibility(View.VISIBLE);
                counter.setText(String.valueOf(item.getCount()));
                counter.setTextColor(item.getTextColorCounter());
            } else {
                counter.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
