/*
 * Binds a list of news records to RecyclerView rows and shows each record's title. A read item's
 * title is drawn gray. An unread item's title uses the text colours the row layout started with,
 * which each holder captures when it is created. NewsList supplies the data through the
 * constructor and through updateData, which swaps the list and redraws every row.
 */
package com.dalrovex.foodex.feature_modules.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;

import java.util.Collections;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemViewHolder> {
    /**
     * The constructor replaces this default, so the list given there must not be null, or
     * getItemCount fails.
     */
    List<NewsRealm> newsData = Collections.emptyList();
    private Context mContext;

    public NewsListAdapter(Context context, List<NewsRealm> realmResults) {
        this.mContext = context;
        this.newsData = realmResults;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        NewsRealm item = getItem(position);
        if (item != null) {
            // The title is written only when Validator.blankCheck accepts it.
            if (Validator.blankCheck(item.getTitle())) {
                holder.newsTitle.setText(item.getTitle());
            }
            // Read items are drawn with gray titles, unread ones with the layout's colours.
            if (item.isReadStatus()) {
                holder.newsTitle.setTextColor(Color.GRAY);
            } else {
                holder.newsTitle.setTextColor(holder.unreadColors);
            }

        }
    }

    @Override
    public int getItemCount() {
        return newsData.size();
    }

    public NewsRealm getItem(int position) {
        // Throws for a position outside the current list, and does not return null in that case.
        return newsData.get(position);
    }

    public void updateData(List<NewsRealm> realmResults) {
        // Swaps in the new list and redraws all rows, because there is no per-item change
        // tracking.
        this.newsData = realmResults;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView newsTitle;
        LinearLayout itemHolder ;
        ColorStateList unreadColors;

        public ItemViewHolder(View view) {

            super(view);

            newsTitle = (TextView) view.findViewById(R.id.tv_news_title);
            // Captured before any binding, so this is the layout's original colour set.
            // onBindViewHolder can restore it after a row was grayed.
            unreadColors = newsTitle.getTextColors();
            itemHolder = (LinearLayout) view.findViewById(R.id.layoutNewsListItem);
        }
    }

}
