/*
 * Drawer entry that logs the user out when fired. It clears the stored login flag in the Realm
 * database and turns off the background-sync flag in TinyDB. It then starts LoginActivity. It
 * shows no view of its own. The navigation to the login screen runs even when the database update
 * fails, because those errors are caught and printed.
 */
package com.dalrovex.foodex.sliding_menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidhive.info.materialdesign.model.Divider;
import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

public class Logout extends NavDrawerItem{

    public Logout() {
        super();
    }

    @SuppressLint("ValidFragment")
    public Logout(Activity context,boolean showNotify, String title, int selectorImageView,int textSize,int textColor,Divider... params) {
        super(context,showNotify,title, selectorImageView,textSize,textColor,params);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No view is created, since logging out is handled in fire.
        return null;
    }

    @Override
    public void fire() {
        super.fire();

        // A Realm instance is opened from the default config and is closed in the finally block
        // whatever happens.
        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        try{
            // Only the first user whose login_status is true is changed. If none matches,
            // findFirst gives null and no write happens.
            UserRealm userRealm = realm.where(UserRealm.class).
                    equalTo("login_status", true)
                    .findFirst();

            if(userRealm != null) {
                try {
                    // Realm requires a write transaction to change a managed object's field.
                    realm.beginTransaction();
                    userRealm.setLogin_status(false);
                    realm.commitTransaction();
                } catch(Exception e) {
                    e.printStackTrace();
                    // Rolls back the open transaction so it is not left pending when the instance
                    // is closed.
                    realm.cancelTransaction();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(realm != null)
                realm.close();
        }

        TinyDB td = new TinyDB(getActivity());
        // Turns off the syncing flag so sync does not keep running after logout.
        td.putBoolean(Utilities.RUN_SYNCING, false);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The login screen is started after both stored flags have been updated.
        context.startActivity(intent);
    }
}
