/*
 * Robolectric tests that drive the main activity through the customers drawer item like a user
 * would, by tapping rows, typing into fields and pressing buttons. Each test then checks three
 * things: the views, the rows that reached the fake `server` (read with `server.rows`), and the
 * app's Realm database. Every test starts from `loginAndSync`, navigates with the helpers at the
 * bottom, and uses `waitFor` to poll for uploads and screen changes that finish off the main
 * thread. `screen` always reads whichever fragment is on top of the drawer item, so every
 * navigation step must be idled before it is read. `fix` feeds GPS positions and `takePhoto`
 * stands in for the device camera.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrovex.base.activity.ActivityCameraPreview;
import com.dalrovex.foodex.feature_modules.customers.fragments.LocalRetailerList;
import com.dalrovex.foodex.feature_modules.customers.fragments.RetailerDetails;
import com.dalrovex.foodex.feature_modules.customers.fragments.RouteList;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.feature_modules.new_customer.fragments.RegistrationBasicInfo;
import com.dalrovex.foodex.feature_modules.new_customer.fragments.RegistrationLocationInfo;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.popup.SimpleAlert;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.sliding_menu.NewCustomers;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Jobs of the "New Customers" drawer item: routes, retailers, details, visits, registration, edit. */
public class RetailerJobTest extends JobTest {

    /**
     * Walks from the route list to the retailer list to a blank registration form. A query that
     * matches nothing shows the empty text, and the upper-case query still finds the lower-case
     * name, so the search filter ignores case.
     */
    @Test
    public void routesListTheirRetailersSearchFiltersAndNewClientOpensRegistration() {
        MainActivity main = loginAndSync();
        RecyclerView routes = (RecyclerView) openNewCustomers(main).getView().findViewById(R.id.route_recycler_view);
        assertEquals(2, routes.getAdapter().getItemCount());

        // Tapping a route replaces the route list inside the same drawer item, so `screen(main)`
        // now returns the retailer list.
        tapRow(routes, 0);
        LocalRetailerList list = (LocalRetailerList) screen(main);
        assertEquals("Name: Karim Store", rowText(list, 0));

        list.getView().findViewById(R.id.buttonSearch1).performClick();
        EditText search = (EditText) list.getView().findViewById(R.id.et_search);
        // No search button is pressed after typing, so the list filters on each text change.
        search.setText("zzz");
        assertShown(list.getView().findViewById(R.id.tv_empty_text));
        search.setText("KARIM");
        assertShown(list.getView().findViewById(R.id.retailer_recycler_view));
        assertEquals("Name: Karim Store", rowText(list, 0));

        list.getView().findViewById(R.id.buttonNewClient).performClick();
        // Runs the pending main-looper work so the fragment transaction commits before `screen`
        // reads the top fragment.
        idle();
        // A fresh form: Next waits for the name, the phone and a photo.
        RegistrationBasicInfo registration = (RegistrationBasicInfo) screen(main);
        assertEquals(false, registration.getView().findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void detailsShowRetailerCallAndLastOrderAndVisitIsUploaded() {
        MainActivity main = loginAndSync();
        // The fix is given before the details open so the visit later sent carries this latitude,
        // which is checked again below.
        fix(23.8069, 90.3687);
        RetailerDetails details = openKarimStore(main);
        View view = details.getView();
        assertEquals("Karim Store", text(view, R.id.tv_client_name));
        assertEquals("01711000041", text(view, R.id.tv_client_phone));
        assertEquals("Road 5, Section 2, Mirpur, Dhaka", text(view, R.id.tv_client_address));
        // Order SO-163: 24 x 25.00 + 6 x 30.00
        assertEquals("Tk 780", text(view, R.id.tv_total_amount));

        view.findViewById(R.id.btn_phone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000041", call.getDataString());

        view.findViewById(R.id.btn_visited).performClick();
        // Anonymous `Callable`s can only capture final locals, so the polled result is passed out
        // through a one-element array.
        final List<JsonObject>[] visits = new List[1];
        // The app marks the visit synced in a background write after the server's reply.
        waitFor("visit upload", new Callable<Boolean>() {
            public Boolean call() {
                visits[0] = server.rows("visit-client");
                VisitedRetailerRealm stored = realm().where(VisitedRetailerRealm.class).findFirst();
                return visits[0].size() == 1 && stored != null && stored.isSync();
            }
        });
        JsonObject visit = visits[0].get(0);
        assertEquals(41, visit.get("client").getAsLong());
        // Compared as a string, so the coordinate must reach the server exactly as `fix` gave it.
        assertEquals("23.8069", visit.getAsJsonObject("location").get("latitude").getAsString());
        VisitedRetailerRealm stored = realm().where(VisitedRetailerRealm.class).findFirst();
        assertEquals(true, stored.isSync());
    }

    /**
     * Runs the full two-step registration: basic info via `nadiaPastBasicInfo`, then the location
     * step. It checks the uploaded row and photo, the local copy, and the list it returns to.
     */
    @Test
    public void registeredRetailerIsStoredUploadedWithPhotoAndShownInItsRoute() {
        MainActivity main = nadiaPastBasicInfo();

        RegistrationLocationInfo location = (RegistrationLocationInfo) screen(main);
        // A second fix arrives while the location step is showing.
        fix(23.8103, 90.4125);
        View view = location.getView();
        assertEquals("Dhaka", ((Spinner) view.findViewById(R.id.sp_District)).getSelectedItem().toString());
        ((Spinner) view.findViewById(R.id.sp_Upazila)).setSelection(1);
        idle();
        ((EditText) view.findViewById(R.id.et_address)).setText("House 3, Sector 4");
        ((EditText) view.findViewById(R.id.et_comments)).setText("Near the mosque");
        assertTrue(view.findViewById(R.id.btn_submit).isEnabled());
        view.findViewById(R.id.btn_submit).performClick();

        final JsonObject[] sent = new JsonObject[1];
        // The retailer row and its photo upload finish separately, so the poll rescans all rows
        // each time until the named row exists and its image has data.
        waitFor("retailer and photo upload", new Callable<Boolean>() {
            public Boolean call() {
                for (JsonObject row : server.rows("foodex-retailers")) {
                    if ("Nadia Pharmacy".equals(row.get("name").getAsString())) {
                        sent[0] = row;
                    }
                }
                return sent[0] != null && photoOf(sent[0]) != null;
            }
        });
        assertEquals("01712345678", sent[0].getAsJsonObject("phone_number").get("phone").getAsString());
        assertEquals(21, sent[0].get("assigned_to").getAsLong());
        assertEquals(35, sent[0].getAsJsonObject("address").get("geography").getAsLong());
        assertEquals("House 3, Sector 4", sent[0].getAsJsonObject("address").get("street").getAsString());
        assertEquals("23.8103", sent[0].getAsJsonObject("address").getAsJsonObject("location").get("latitude").getAsString());
        assertEquals("Near the mosque", sent[0].get("remark").getAsString());
        // More than 100 characters shows that the 40x40 bitmap from `takePhoto` was actually
        // encoded and sent.
        assertTrue(photoOf(sent[0]).length() > 100);

        RetailerRealm stored = realm().where(RetailerRealm.class).equalTo("name", "Nadia Pharmacy").findFirst();
        // The local retailer keeps the id the server assigned, which ties the two copies together.
        assertEquals(sent[0].get("id").getAsLong(), stored.getRetailerId());
        LocalRetailerList list = (LocalRetailerList) screen(main);
        // After submit the app is back on the route's list, where the new retailer is the second
        // row.
        assertEquals("Name: Nadia Pharmacy", rowText(list, 1));
    }

    @Test
    public void tappingThePictureEditsTheRetailerAndSavingPutsItToTheServer() {
        // Declared final so the anonymous `Callable`s below can read it.
        final MainActivity main = loginAndSync();
        fix(23.8759, 90.3795);
        // The second route's first retailer; tapping its picture opens the registration screens in
        // edit mode.
        tapRow((RecyclerView) openNewCustomers(main).getView().findViewById(R.id.route_recycler_view), 1);
        tapRow((RecyclerView) screen(main).getView().findViewById(R.id.retailer_recycler_view), 0);
        screen(main).getView().findViewById(R.id.iv_client).performClick();
        // The edit screen appears after asynchronous work, so a single `idle()` is not enough and
        // the test polls instead.
        waitFor("edit screen", new Callable<Boolean>() {
            public Boolean call() {
                return screen(main) instanceof RegistrationBasicInfo;
            }
        });
        RegistrationBasicInfo basic = (RegistrationBasicInfo) screen(main);
        assertEquals("Rahima General Store", ((EditText) basic.getView().findViewById(R.id.et_full_name)).getText().toString());
        // This retailer has no picture yet, so a photo is needed before Next.
        fillBasicInfo(main, basic, "Rahima General Store", "01811000099");
        basic.getView().findViewById(R.id.btn_next).performClick();
        idle();

        View view = screen(main).getView();
        fix(23.8759, 90.3795);
        // The location step opens prefilled from the stored retailer, with its upazila and street.
        assertEquals("Uttara", ((Spinner) view.findViewById(R.id.sp_Upazila)).getSelectedItem().toString());
        assertEquals("Sector 7, House 12", ((EditText) view.findViewById(R.id.et_address)).getText().toString());
        ((EditText) view.findViewById(R.id.et_address)).setText("Sector 7, House 14");
        ((EditText) view.findViewById(R.id.et_comments)).setText("Moved next door");
        view.findViewById(R.id.btn_submit).performClick();

        // `retailer(42)` rereads the server rows on every poll, so the loop sees the street once
        // the update lands.
        waitFor("retailer update", new Callable<Boolean>() {
            public Boolean call() {
                return "Sector 7, House 14".equals(retailer(42).getAsJsonObject("address").get("street").getAsString());
            }
        });
        JsonObject row = retailer(42);
        // The count stays at the two synced retailers, so saving updated row 42 in place instead
        // of adding a new one.
        assertEquals(2, server.rows("foodex-retailers").size());
        assertEquals("01811000099", row.getAsJsonObject("phone_number").get("phone").getAsString());
        assertEquals(35, row.getAsJsonObject("address").get("geography").getAsLong());
        assertEquals("Moved next door", row.get("remark").getAsString());
    }

    /**
     * Phone validation on the basic-info step: an empty phone keeps Next disabled, a too-short
     * number raises an alert, and a country-code form passes.
     */
    @Test
    public void phoneIsCheckedBeforeTheLocationStep() {
        final MainActivity main = loginAndSync();
        RegistrationBasicInfo basic = openRegistration(main);
        View next = basic.getView().findViewById(R.id.btn_next);
        EditText phone = (EditText) basic.getView().findViewById(R.id.et_phone);
        fillBasicInfo(main, basic, "Nadia Pharmacy", "");
        // Name and photo are present, yet Next stays disabled while the phone is empty.
        assertEquals(false, next.isEnabled());

        phone.setText("01712");
        // Five digits enable Next, but the click is rejected with an alert and the screen stays
        // put.
        next.performClick();
        idle();
        // The expected message is two string resources joined by a colon and a tab.
        assertEquals(main.getString(R.string.invalid_phone_error) + ":\t" + main.getString(R.string.phone_required_digit_message),
                alertMessage(main));
        assertTrue(screen(main) instanceof RegistrationBasicInfo);

        // The country code form with its "+".
        phone.setText("+8801712345678");
        // The location step opens asynchronously, so the test polls for it.
        next.performClick();
        waitFor("location step", new Callable<Boolean>() {
            public Boolean call() {
                return screen(main) instanceof RegistrationLocationInfo;
            }
        });
    }

    /**
     * Opening a retailer's edit screens fills the registration form. After going back and marking
     * the visit, the next new-client form must still start blank.
     */
    @Test
    public void aVisitLeavesTheNextNewClientFormEmpty() {
        final MainActivity main = loginAndSync();
        RetailerDetails details = openKarimStore(main);
        // The user opens the edit screens from the picture, then goes back.
        details.getView().findViewById(R.id.iv_client).performClick();
        waitFor("edit screen", new Callable<Boolean>() {
            public Boolean call() {
                return screen(main) instanceof RegistrationBasicInfo;
            }
        });
        // Back pops the edit screen and returns to the retailer's details.
        main.onBackPressed();
        idle();
        screen(main).getView().findViewById(R.id.btn_visited).performClick();
        waitFor("back on the list", new Callable<Boolean>() {
            public Boolean call() {
                return screen(main) instanceof LocalRetailerList;
            }
        });

        screen(main).getView().findViewById(R.id.buttonNewClient).performClick();
        idle();
        assertEquals("", ((EditText) screen(main).getView().findViewById(R.id.et_full_name)).getText().toString());
    }

    /**
     * A retailer whose phone link was cleared must still show its details. The phone field is
     * empty and the call button does nothing.
     */
    @Test
    public void aRetailerWithoutPhoneShowsItsDetails() {
        MainActivity main = loginAndSync();
        Realm realm = realm();
        // Realm only allows writes inside a transaction.
        realm.beginTransaction();
        realm.where(RetailerRealm.class).equalTo("name", "Karim Store").findFirst().setPhoneRealm(null);
        realm.commitTransaction();
        RetailerDetails details = openKarimStore(main);
        assertEquals("Karim Store", text(details.getView(), R.id.tv_client_name));
        assertEquals("", text(details.getView(), R.id.tv_client_phone));
        details.getView().findViewById(R.id.btn_phone).performClick();
        // Null means the call button started no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * The route row shows its distributor's current name, and leaving the retailer list closes the
     * Realm that list held.
     */
    @Test
    public void aRouteRowFollowsItsDistributorAndTheRetailerListReleasesItsRealm() throws Exception {
        MainActivity main = loginAndSync();
        RecyclerView routes = (RecyclerView) openNewCustomers(main).getView().findViewById(R.id.route_recycler_view);
        assertEquals("Meghna Traders", text(routes.getLayoutManager().findViewByPosition(0), R.id.distributor_Name));
        tapRow(routes, 0);
        LocalRetailerList list = (LocalRetailerList) screen(main);
        // A sync meanwhile brings the distributor without a name.
        Realm realm = realm();
        realm.beginTransaction();
        // The name is cleared while the retailer list is on top. The route list rebinds when it is
        // shown again and displays an empty name.
        realm.where(DistributorRealm.class).findFirst().setName(null);
        realm.commitTransaction();
        main.onBackPressed();
        idle();
        assertEquals("", text(routes.getLayoutManager().findViewByPosition(0), R.id.distributor_Name));
        // Read by reflection, because the list keeps its Realm in a private field.
        assertTrue(realmOf(list).isClosed());
    }

    /**
     * A draft whose phone record was removed still uploads and is stored as a retailer.
     */
    @Test
    public void aDraftWithoutPhoneRecordIsSubmitted() {
        MainActivity main = nadiaPastBasicInfo();
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(RegistrationInfoRealm.class).equalTo("fullName", "Nadia Pharmacy").findFirst().setPhoneRealm(null);
        realm.commitTransaction();
        submitLocation(main);
        waitFor("retailer upload", new Callable<Boolean>() {
            public Boolean call() {
                for (JsonObject row : server.rows("foodex-retailers")) {
                    if ("Nadia Pharmacy".equals(row.get("name").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(realm().where(RetailerRealm.class).equalTo("name", "Nadia Pharmacy").findFirst() != null);
    }

    @Test
    public void aRegistrationWhoseDistrictRowIsGoneIsStoredWithItsServerId() {
        MainActivity main = nadiaPastBasicInfo();
        fix(23.8103, 90.4125);
        ((Spinner) screen(main).getView().findViewById(R.id.sp_Upazila)).setSelection(1);
        idle();
        // A sync meanwhile removes the district (Dhaka) row of the picked upazila.
        Realm realm = realm();
        realm.beginTransaction();
        // Deletes the geography row with id 33 while the draft is still being filled in.
        realm.where(GeographyRealm.class).equalTo("geographyId", 33L).findFirst().deleteFromRealm();
        realm.commitTransaction();
        submitLocation(main);
        waitFor("retailer stored with its server id", new Callable<Boolean>() {
            public Boolean call() {
                RetailerRealm stored = realm().where(RetailerRealm.class).equalTo("name", "Nadia Pharmacy").findFirst();
                return stored != null && stored.getRetailerId() > 0;
            }
        });
        // The draft is marked synced once the retailer is stored with a server id.
        assertEquals(true, realm().where(RegistrationInfoRealm.class).equalTo("fullName", "Nadia Pharmacy").findFirst().isSync());
    }

    //region helpers
    /** A test ends only when the uploads it started are done: the upload manager outlives the test. */
    private Realm realm() {
        // Every call opens a Realm with the app's own configuration, so the test reads and writes
        // the same database the screens use.
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }

    /** Logged in, with a GPS fix, Nadia Pharmacy's name and phone filled in the registration and Next tapped. */
    private MainActivity nadiaPastBasicInfo() {
        MainActivity main = loginAndSync();
        fix(23.8103, 90.4125);
        RegistrationBasicInfo basic = openRegistration(main);
        fillBasicInfo(main, basic, "Nadia Pharmacy", "01712345678");
        basic.getView().findViewById(R.id.btn_next).performClick();
        // Lets the Next click's transaction commit, so callers find the location step on top.
        idle();
        return main;
    }

    /** A GPS fix as the device would report it. */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Accuracy of 10 metres and the current time make the position look like a fresh, precise
        // GPS reading.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the location to every registered listener, and `idle()`
        // runs the work that this triggers.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** Drawer item 1, "New Customers", tapped: its first screen, the route list. */
    private RouteList openNewCustomers(MainActivity main) {
        // Index 1 in the drawer is "New Customers"; `screen` then returns its first screen.
        tapDrawer(main, 1);
        return (RouteList) screen(main);
    }

    private RetailerDetails openKarimStore(MainActivity main) {
        // Picks the first retailer of the first route, so it depends on the order of the synced
        // data.
        tapRow((RecyclerView) openNewCustomers(main).getView().findViewById(R.id.route_recycler_view), 0);
        tapRow((RecyclerView) screen(main).getView().findViewById(R.id.retailer_recycler_view), 0);
        return (RetailerDetails) screen(main);
    }

    /** Drawer "New Customers", the first route (Mirpur Route), "new client". */
    private RegistrationBasicInfo openRegistration(MainActivity main) {
        tapRow((RecyclerView) openNewCustomers(main).getView().findViewById(R.id.route_recycler_view), 0);
        screen(main).getView().findViewById(R.id.buttonNewClient).performClick();
        idle();
        return (RegistrationBasicInfo) screen(main);
    }

    /** Name and phone typed, and a photo taken with the device's camera app. */
    private void fillBasicInfo(MainActivity main, RegistrationBasicInfo basic, String name, String phone) {
        ((EditText) basic.getView().findViewById(R.id.et_full_name)).setText(name);
        ((EditText) basic.getView().findViewById(R.id.et_phone)).setText(phone);
        takePhoto(main, basic.getView().findViewById(R.id.imgbtn_camera_profile));
    }

    /** Taps the camera button; the camera app returns a small picture; MainActivity is back on top. */
    private void takePhoto(MainActivity main, View cameraButton) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Without a matching `ResolveInfo`, Robolectric's package manager resolves the capture
        // intent to nothing; registering one makes it resolve to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);

        cameraButton.performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pauses `main` as it would be when another activity covers it.
        instrumentation.callActivityOnPause(main);
        // `started` returns the camera-preview activity that the camera button launched from
        // `main`.
        ActivityCameraPreview preview = started(main, ActivityCameraPreview.class);
        Intent result = new Intent();
        result.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The preview launched the capture intent for a result; the test answers with `RESULT_OK`
        // and a bitmap under "data", the extra where `ACTION_IMAGE_CAPTURE` returns its thumbnail.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // The preview must finish once it has the picture, which hands control back to `main`.
        assertTrue(preview.isFinishing());
        // Resumes `main`; `idle()` then delivers the photo to the form.
        instrumentation.callActivityOnResume(main);
        idle();
    }

    /** Address and comments typed on the location step, then Submit. */
    private void submitLocation(MainActivity main) {
        View view = screen(main).getView();
        ((EditText) view.findViewById(R.id.et_address)).setText("House 3, Sector 4");
        ((EditText) view.findViewById(R.id.et_comments)).setText("Near the mosque");
        view.findViewById(R.id.btn_submit).performClick();
        // Lets the submit's work start before callers poll for its results.
        idle();
    }

    /** The Realm a screen holds. */
    private static Realm realmOf(Object screen) throws Exception {
        // `getDeclaredField` looks only at the runtime class's own fields and throws
        // `NoSuchFieldException` when the field is not declared there.
        Field field = screen.getClass().getDeclaredField("realm");
        field.setAccessible(true);
        return (Realm) field.get(screen);
    }

    /** The message of the alert on screen; the alert is then closed. */
    private static String alertMessage(MainActivity main) {
        // Scans only the activity's top-level fragments and returns null when no alert is showing.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SimpleAlert) {
                String message = ((TextView) ((SimpleAlert) fragment).getDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
                ((SimpleAlert) fragment).dismiss();
                // Idling after the dismiss removes the alert, so a later call cannot read it
                // again.
                idle();
                return message;
            }
        }
        return null;
    }

    private JsonObject retailer(long id) {
        // A linear scan of the server's retailer rows; it returns null when no row has that id.
        for (JsonObject row : server.rows("foodex-retailers")) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** The photo bytes the server holds for a retailer, or null before they are uploaded. */
    private String photoOf(JsonObject retailer) {
        // Null while the retailer has no image reference.
        if (!retailer.has("image") || retailer.get("image").isJsonNull()) {
            return null;
        }
        long id = retailer.getAsJsonObject("image").get("id").getAsLong();
        for (JsonObject image : server.rows("image-uploads")) {
            // An upload row can exist before it holds data, so both the id and the presence of
            // `base64_data` are checked.
            if (image.get("id").getAsLong() == id && image.has("base64_data")) {
                return image.get("base64_data").getAsString();
            }
        }
        return null;
    }

    /** The screen on top in the shown drawer item. */
    private static FragmentNested screen(MainActivity main) {
        // The drawer item's fragment is found by its class-name tag. The last child fragment is
        // taken as the one on top, since each navigation step adds one.
        Fragment item = main.getSupportFragmentManager().findFragmentByTag(NewCustomers.class.getName());
        List<Fragment> screens = item.getChildFragmentManager().getFragments();
        return (FragmentNested) screens.get(screens.size() - 1);
    }

    private static String rowText(LocalRetailerList list, int position) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.retailer_recycler_view);
        // Idling first lets the RecyclerView lay out its rows; `findViewByPosition` returns null
        // for a row that has not been laid out.
        idle();
        return text(rows.getLayoutManager().findViewByPosition(position), R.id.retailer_name);
    }
    //endregion
}
