package com.dalrovex.custom_circularpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the items in a loop. With more than one item, page 0 repeats the last item and page size+1
 * repeats the first. For example, items A,B,C give pages C,A,B,C,A.
 */
public abstract class BaseCircularViewPagerAdapter<Item> extends FragmentStatePagerAdapter {

    private List<Item> mItems;

    public BaseCircularViewPagerAdapter(FragmentManager fragmentManager, List<Item> items) {
        super(fragmentManager);
        mItems = items;
    }

    protected abstract Fragment getFragmentForItem(Item item);


    @Override
    public Fragment getItem(int position) {
        int itemsSize = mItems.size();

        Fragment fragment;
        // Fake page 0 maps to the last item. With a single item there are no fake pages, and this
        // branch still resolves to item 0.
        if (position == 0) {
            fragment = getFragmentForItem(mItems.get(itemsSize - 1));
        }else if (position == itemsSize + 1) {
            fragment = getFragmentForItem(mItems.get(0));
        }else {
            fragment = getFragmentForItem(mItems.get(position - 1));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        int itemsSize = mItems.size();
        // With zero or one item no fake pages are added, so an empty list gives no pages.
        if(itemsSize > 1)
            return itemsSize + 2; // we add two more elements since we will add a fake page to the left and a fake page to the right.
        return itemsSize;
    }

    public int getCountWithoutFakePages() {
        return mItems.size();
    }

    /**
     * use this method to change the items to the view pager's adapter
     * @param items the new items to set the adapter with
     */
    public void setItems(List<Item> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}
