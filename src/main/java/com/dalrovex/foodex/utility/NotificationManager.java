/*
 * Counts pending items in the local Realm for one of four menu codes and pushes the count to
 * MainActivity through updateNotificationCount. Each code picks its own query: unread news still
 * before its end time, pending orders not deleted, completed orders not deleted, or incomplete
 * incoming products. The Realm opened here is closed in finally on every path.
 */
package com.dalrovex.foodex.utility;

import android.content.Context;

import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;

import io.realm.Realm;
import io.realm.RealmQuery;

public class NotificationManager {
    /**
     * Menu codes match without regard to case; an unknown code only opens and closes the Realm. A
     * null menu, or a context that is not a MainActivity, throws inside try and only a stack trace
     * is printed.
     */
    public static void updateNotificationMenu(Context context , String menu){
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
        try{
            // Captured once, so the news query compares every endTime with the same instant; news
            // whose endTime is one millisecond earlier is excluded.
            long currentTimeInMillis = System.currentTimeMillis();
            long notificationCount=0;

            if(menu.equalsIgnoreCase("NS")){
                RealmQuery<NewsRealm> newsRealmQuery = realm.where(NewsRealm.class)
                                                           .equalTo("readStatus", false)
                                                           .greaterThanOrEqualTo("endTime", currentTimeInMillis);
                notificationCount = newsRealmQuery.count();
                ((MainActivity)context).updateNotificationCount(DataFormatter.toInteger(notificationCount),menu);
            } else if(menu.equalsIgnoreCase("BD")){
                RealmQuery<TransactionRealm> orderQuery = realm.where(TransactionRealm.class)
                                                                    .equalTo("transactionLocalType", Constant.SECONDARY_PENDING_ORDER)
                                                                    .equalTo("deleted", false);
                notificationCount = orderQuery.count();
                ((MainActivity)context).updateNotificationCount(DataFormatter.toInteger(notificationCount),menu);
            } else if(menu.equalsIgnoreCase("AD")){

                RealmQuery<TransactionRealm> orderQuery = realm.where(TransactionRealm.class)
                        .equalTo("transactionLocalType", Constant.SECONDARY_COMPLETED_ORDER)
                        .equalTo("deleted", false);
                notificationCount = orderQuery.count();
                ((MainActivity)context).updateNotificationCount(DataFormatter.toInteger(notificationCount),menu);

            } else if(menu.equalsIgnoreCase("VIP")){
                RealmQuery<IncomingProductsRealm> incomingProductsQuery = realm.where(IncomingProductsRealm.class)
                                                                                .equalTo("complete", false);
                notificationCount = incomingProductsQuery.count();
                ((MainActivity)context).updateNotificationCount(DataFormatter.toInteger(notificationCount),menu);
            }

        } catch(Exception ex){
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }
}
