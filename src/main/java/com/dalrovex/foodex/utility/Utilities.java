/*
 * Static helpers and shared constants: broadcast action names, debug flags, formats and image
 * sizes sit beside small utilities for the Realm file name, phone calls and number checks, the
 * soft keyboard, reachability by ping, address and currency text, stack-trace strings and a
 * client's last delivered orders. The methods do not depend on each other. Most catch their own
 * exceptions, print them and return a fallback such as false, an empty string or an empty list.
 * The non-final static fields are app-wide state that any caller can reassign.
 */
package com.dalrovex.foodex.utility;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Utilities {
    public final static String BASE_URL = "https://server.example";
    public static final boolean DEBUG_BACKGROUND_SYNCING = true;
    public static final boolean DEBUG_API_APISYNCMANAGER = true;

    public static final String QR_SCANNER_DIALOG = "com.dalrovex.qr-scanner-dialog";
    public static final String ACTION_START_SYNC = "com.dalrovex.unilever.ACTION_START_SYNC";
    public static final String ACTION_STOP_SYNC = "com.dalrovex.unilever.ACTION_STOP_SYNC";
    public static final String ACTION_SYNC_COMPLETE = "com.dalrovex.unilever.ACTION_SYNC_COMPLETE";
    public static final String ACTION_APP_CRASHED = "com.dalrovex.unileverMaiMM.ACTION_APP_CRASHED";
    public static boolean DEVELOPMENT_MODE = true;
    public static final int IMAGE_RESIZE = 120;
    public static final int IMAGE_RESIZE_BIG = 150;
    public static final String DISABLE_PAGINATION_API = "disable_pagination=1";


    /**
     * A postfix of "7" from TinyDB gives "foodex7.realm". An empty postfix leaves the plain name
     * "foodex" with no ".realm" suffix.
     */
    public static String getDBName(Context context) {
        String dbname = "foodex";
        TinyDB td = new TinyDB(context);
        if (!td.getUserName("postfix").equals("")) {
            dbname = dbname + td.getUserName("postfix") + ".realm";
        }
        return dbname;
    }


    public static String RUN_SYNCING = "RunSyncing";
    public static String FIRST_SYNC = "com.dalrovex.foodex.first_sync";
    public static final String SIGNATURE_DIR = "signature";

    public static long TEMP_ID = 0;
    public static final int DESIRED_ACCURACY = 100;
    public static String TEMP_TSYNC_ID = "";
    public static final String CURRENCY_FORMAT = "%s %,.2f";

    // Builds a comma-separated range string starting five minutes before the given timestamp
    public static String getTimeDiff(Long dateShow) {
        // The range ends six hours (21,600,000 ms) after the current clock, not after dateShow, so
        // dateShow 1,000,000 gives "700000,<now + 21600000>". A null dateShow fails on unboxing.
        return (dateShow - (300000L)) + ","
                + (System.currentTimeMillis()
                + (21600000));
    }


    /**
     * Never asks for CALL_PHONE, so without that permission the method returns false silently. Any
     * exception while starting the call is printed and also gives false.
     */
    public static boolean callPhone(Context context, String phone) {
        boolean isCall = false;
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+phone));
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(callIntent);
                isCall = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCall = false;
        }
        return isCall;
    }

    /**
     * Each pattern must match the whole string: optional plus, 2 digits, hyphen, 11 digits;
     * optional plus, 3 digits, hyphen, 10 digits; optional plus and 13 digits; or 11 bare digits.
     * So "12345678901" passes and "+12345678901" fails, while a null argument throws
     * NullPointerException.
     */
    public static boolean validatePhone(String s){
        return  s.matches("\\+?\\d{2}-\\d{11}") ||
                s.matches("\\+?\\d{3}-\\d{10}") ||
                s.matches("\\+?\\d{13}") ||
                s.matches("\\d{11}");
    }

    /**
     * toggleSoftInput flips visibility, so calling this while the keyboard is already open may
     * hide it.
     */
    public static void showKeyBoard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide the software keyboard if it is visible
     *
     * @param mContext context used to reach the input method service
     * @param view     view whose window token is used to hide the keyboard
     */
    public static void hideKeyBoard(Context mContext, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view throws here and is only printed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one system ping and blocks the calling thread until the process exits. Exit code 0
     * means a reply arrived, and any exception gives false.
     */
    public static Boolean isOnline(String ip_address) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProccess = runtime.exec(new String[]{"ping", "-c", "1", ip_address});
            int exitValue = ipProccess.waitFor();
            return (exitValue == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the parts with ", " as each is present, so street "A", district "B" and no upazila
     * give "A, B". A street that Validator.blankCheck rejects, with a district present, leaves a
     * leading ", ", and a null address gives "".
     */
    public static String getAddress(AddressRealm addressRealms) {
        String address_text = "";
        try {
            if (addressRealms != null) {
                if (Validator.blankCheck(addressRealms.getStreet())) {
                    address_text = address_text + addressRealms.getStreet();
                }
                if (addressRealms.getDistrictRealm() != null) {
                    address_text = address_text + ", " + addressRealms.getDistrictRealm().getName();
                }
                if (addressRealms.getUpazilasRealm() != null) {
                    address_text = address_text + ", " + addressRealms.getUpazilasRealm().getName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return address_text;
    }

    public static int getColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    /**
     * A null throwable makes printStackTrace throw inside the try, so "no stacktrace" is returned.
     */
    public static String getStackTrace(final Throwable throwable) {
        String trace = "no stacktrace";
        try {
            final Writer writer = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            trace = writer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return trace;
    }

    /**
     * Grouping and decimal marks follow the default locale: in an English locale 1234.5 becomes
     * the currency_sign string, a space and "1,234.50".
     */
    public static String setCurrencyText(Context context, double price) {
        return String.format(Locale.getDefault(), CURRENCY_FORMAT, context.getString(R.string.currency_sign), price);
    }
    /**
     * Returns at most five delivered-order transactions for the client, newest by date_created
     * first, as copies that stay usable after the Realm is closed. The list is empty when none
     * match, and holds whatever was collected before a query failure.
     */
    public static ArrayList<TransactionRealm> getLastSaleCustomer(Context mContext, long clientId) {
        // Opening the Realm sits outside the try, so a failure there reaches the caller instead of
        // yielding an empty list.
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        ArrayList<TransactionRealm> last5Historys = new ArrayList<>();
        try {
            RealmResults<TransactionRealm> txTotalRealms = realm.where(TransactionRealm.class)
                    .equalTo("to_client", clientId).equalTo("type", "SecondaryDeliveredOrder")
                    .findAllSorted("date_created", Sort.DESCENDING);
            if (txTotalRealms.size() > 0) {
                for (TransactionRealm item : txTotalRealms) {
                    if (item.getType().equals("SecondaryDeliveredOrder")) {
                        // Checking before adding caps the list at five, because the sixth match
                        // triggers the break.
                        if (last5Historys.size() == 5) {
                            break;
                        }
                        // copyFromRealm detaches the row. This is needed because the Realm is
                        // closed in finally, and managed objects stop being usable then.
                        last5Historys.add(realm.copyFromRealm(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) realm.close();
        }

        // Compares String.valueOf(date_created) with s2 before s1, so the text order is
        // descending.
        Collections.sort(last5Historys,new Comparator<TransactionRealm>(){
            public int compare(TransactionRealm s1, TransactionRealm s2) {
                return String.valueOf(s2.getDate_created()).compareTo(String.valueOf(s1.getDate_created()));
            }
        });

        return last5Historys;
    }
}
