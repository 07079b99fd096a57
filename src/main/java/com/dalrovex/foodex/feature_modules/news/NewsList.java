/*
 * Shows, in a RecyclerView, the news items whose start-to-end window contains the current time,
 * sorted by lastUpdated ascending, with today's date above the list. The fragment opens one Realm
 * in onCreateView and closes it in onDestroyView. The list is queried again whenever the fragment
 * resumes, is awakened or is reloaded. Tapping a row opens a dialog, and confirming it marks the
 * item read in a background transaction. The adapter and notification menu are refreshed
 * afterwards.
 */
package com.dalrovex.foodex.feature_modules.news;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.news.adapter.NewsListAdapter;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.SimpleAlert;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.date_time.DateTime;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class NewsList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {
    View mView;
    Context mContext;
    Realm realm;
    private RecyclerView rvNews;
    private TextView tvDate, tvEmptyText;
    /**
     * Starts empty so the adapter has a list before the first query, then is replaced by each
     * query's results.
     */
    private List<NewsRealm> newsList;
    private NewsListAdapter newsAdapter;
    PopAlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_news_list, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        setTitle(getString(R.string.news_title));
        // This one instance serves both the list query and the write transaction, and it must be
        // open for either to work.
        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        newsList = new ArrayList<>();
        initView();
        return mView;
    }

    private void initView() {
        rvNews = (RecyclerView) bindView(R.id.news_recycler_view);
        tvDate = (TextView) bindView(R.id.tv_date);
        tvEmptyText = (TextView) bindView(R.id.tv_empty_text);
        setUpRecyclerView();
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    private void setUpRecyclerView() {
        rvNews.setHasFixedSize(true);
        rvNews.setLayoutManager(new LinearLayoutManager(mContext));
        rvNews.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Routes taps on a row to onClick(View, int) and long presses to onLongClick.
        rvNews.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvNews, this));
        rvNews.setItemAnimator(new DefaultItemAnimator());
        newsAdapter = new NewsListAdapter(mContext, newsList);
        rvNews.setAdapter(newsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The date label and the time filter are recomputed on every resume, so the list follows
        // the current clock.
        initNewsList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own Realm in onCreateView, so it is closed with the view.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hide() {

    }

    @Override
    public void awake() {
        // Called when this nested fragment is shown again. It restores the title, which another
        // fragment may have replaced, and refreshes the list.
        setTitle(getString(R.string.news_title));
        initNewsList();
    }



    @Override
    public void onBackPressed() {

    }

    @Override
    public void reload() {
        // The data may have changed (for example after the first sync), so the list is queried again.
        initNewsList();
    }

    private void initNewsList() {
        // Reopens the Realm if it was closed by onDestroyView or never opened, because the query
        // below needs an open instance.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // The same timestamp feeds the label and both bounds, and both bounds are inclusive. For
        // example, with now = 1000 an item with startTime 900 and endTime 1000 is shown, but one
        // with endTime 999 is not.
        long currentTime = System.currentTimeMillis();
        tvDate.setText(new DateTime(currentTime).getDateString("EEE dd MMM yyyy"));
        // News that is active right now, oldest update first
        newsList = realm.where(NewsRealm.class)
                .lessThanOrEqualTo("startTime", currentTime)
                .greaterThanOrEqualTo("endTime", currentTime)
                .findAllSorted("lastUpdated", Sort.ASCENDING);
        setUpList();
    }

    private void setUpList() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-empty result is pushed to the adapter. An empty one hides the list and shows the
        // no-news message instead of a blank screen.
        if (newsList.size() > 0) {
            newsAdapter.updateData(newsList);
            newsAdapter.notifyDataSetChanged();
            rvNews.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
        } else {
            rvNews.setVisibility(View.GONE);
            tvEmptyText.setText(getString(R.string.no_news_message));
            tvEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClick(View view, int position) {
        final NewsRealm item = newsAdapter.getItem(position);
        if (item != null) {
            // Only the green button marks the item read. Dismissing the dialog another way leaves
            // the read status unchanged.
            alertDialog.showSimpleAlert(item.getTitle(), item.getDetails(), new SimpleAlert.SimpleAlertListener() {
                @Override
                public void onClickGreen() {
                    updateItemStatus(item.getId());
                }
            });
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    private void updateItemStatus(final long itemId) {
        // The transaction runs on a Realm background thread. It must use the realm parameter
        // rather than the field, and it looks the item up again by id, because managed objects
        // from this thread cannot be used there.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NewsRealm news = realm.where(NewsRealm.class).equalTo("id", itemId).findFirst();
                // If the item was deleted in the meantime, nothing is written and onSuccess still
                // runs.
                if (news != null) {
                    news.setReadStatus(true);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs back on the calling thread after the commit. The list holds live Realm
                // results, so the item now reports read and the redraw turns its title gray.
                newsAdapter.notifyDataSetChanged();
                NotificationManager.updateNotificationMenu(getActivity(), "NS");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // A failed write is only logged. The item stays unread and the list is not
                // redrawn.
                error.printStackTrace();
            }
        });
    }
}
