/*
 * Base for the Robolectric tests that run the app through its real screens against a
 * BackendServer. Before each test it starts the server on the shared port, publishes its URL in
 * the foodex.base_url system property, grants permissions and turns GPS on. After each test it
 * waits for the upload sync's static flag to clear and then stops the server. Helpers log in on
 * LoginActivity, follow the MainActivity it starts, wait for the first-sync flag in TinyDB, and
 * keep running the main looper while replies arrive from other threads. Other helpers tap drawer
 * items and list rows and post records to the server with the stored login token.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.standin.BackendServer;
import com.dalrovex.foodex.sync.ApiUploadSyncManager;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Runs the app against the backend stand-in, as a user would: log in, first sync, then the job. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Seed credentials that login() types in and that the login tests compare with what the app
     * stores.
     */
    protected static final String USER = "fieldrep";
    protected static final String PASSWORD = "foodex123";

    /** The app's API handlers are singletons that keep the client of the first base URL, so every test serves on one port. */
    private static int port;

    /**
     * Started fresh for each test in startBackend and stopped in stopBackend.
     */
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // On the first test port is still 0; whatever port the server reports is then reused by
        // every later test.
        server = BackendServer.start(port);
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        // Set before any activity is built, so app code that reads this property during a test
        // sees this server's URL.
        System.setProperty("foodex.base_url", server.url());
        app = RuntimeEnvironment.getApplication();
        // granted at an earlier start; the rest the app asks for (login)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the GPS provider enabled, fixes simulated through the shadow LocationManager are
        // delivered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The upload's running flag is static: an upload a test leaves running would hold back the next test's. */
    @After
    public void stopBackend() {
        // The flag is private and static, so it is read by reflection with a null instance; a
        // missing field surfaces as the AssertionError that waitFor raises.
        waitFor("uploads to end", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Field running = ApiUploadSyncManager.class.getDeclaredField("_isSyncing");
                running.setAccessible(true);
                return !running.getBoolean(null);
            }
        });
        // Stopped only after uploads have ended, so no upload is cut off in the middle of a
        // request.
        server.stop();
    }

    /** Runs the main looper until the condition holds (server replies come on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A 20 second limit; each pass runs the looper before checking, so callbacks posted from
        // other threads get to run.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition become an AssertionError named after what was awaited;
            // an AssertionError thrown inside the condition is not an Exception and passes through
            // unchanged.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The login screen, the permissions it asks for allowed, with the user name and password typed and Login tapped. */
    protected LoginActivity login(String user, String password) {
        // setup() creates, starts and resumes the activity, which is when a permission request
        // would be made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            // Robolectric also records the permission request as a started activity; consuming it
            // here keeps the next getNextStartedActivity for the activity that login starts.
            shadowOf(login).getNextStartedActivity();
            String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(names);
            // The results array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
            // permission comes back allowed.
            shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        }
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The login request goes to the server asynchronously; callers wait for the activity it
        // starts.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The activity that the given one started last, created and shown. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        return startedController(from, type).get();
    }

    /** As started, with the activity's controller, for tests that recreate or destroy it. */
    protected <T extends Activity> ActivityController<T> startedController(Activity from, Class<T> type) {
        // Consumes the started intent, so calling this twice expects two separate starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The activity is built from the recorded intent, so the extras the caller put in reach
        // it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in as the seed user and waits for the first sync to finish on the main screen. */
    protected MainActivity loginAndSync() {
        return loginAndSyncController().get();
    }

    /** As loginAndSync, with the main screen's controller. */
    protected ActivityController<MainActivity> loginAndSyncController() {
        final LoginActivity login = login(USER, PASSWORD);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                // peek does not consume the intent, so startedController can still take it below.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        ActivityController<MainActivity> main = startedController(login, MainActivity.class);
        waitFor("first sync", new Callable<Boolean>() {
            public Boolean call() {
                // The first sync is done once the app writes FIRST_SYNC as true in TinyDB.
                return new TinyDB(app).getBoolean(Utilities.FIRST_SYNC);
            }
        });
        // One more pass lets work that was posted as the sync finished reach the screen.
        idle();
        return main;
    }

    /** Runs the main looper for about a second, so that replies still on their way arrive. */
    protected static void settle() throws InterruptedException {
        // 100 passes of 10 ms each give roughly one second.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        // Runs every task queued on the main looper; tasks posted later by other threads need
        // another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drawer fragment's list takes the id of its <fragment> tag. */
    protected static ListView drawer(Activity main) {
        return (ListView) main.findViewById(R.id.fragment_navigation_drawer);
    }

    protected static NavDrawerItem drawerItem(Activity main, int position) {
        return (NavDrawerItem) drawer(main).getAdapter().getItem(position);
    }

    protected static void tapDrawer(Activity main, int position) {
        ListView list = drawer(main);
        // The row view is built by the adapter and the position is also passed as the id, which is
        // all the drawer's listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** A finger tap on a row of a list (the screens listen to touches, not clicks). */
    protected static void tapRow(RecyclerView list, int position) {
        idle();
        // Runs the looper first so the row is laid out; findViewByPosition returns null otherwise,
        // and the next line then throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Aims at the row's centre: a row at left 0 with width 200 gives x = 100.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down 10 ms later at the same point, which reads as a tap rather
        // than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static void assertShown(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Runs a download with a callback and waits until it reports a failure. */
    protected void download(APICallHandler<Long> handler) {
        // A one-element array lets the anonymous callback set a value that the local variable
        // holding it, being final, cannot hold itself.
        final boolean[] failed = {false};
        handler.callAPI(app, new APIClientResponse() {
            public void successOnApiCall(String message, Object data) {
            }

            public void failureOnApiCall(String message, Object data) {
                failed[0] = true;
            }

            public void failureOnNetworkConnection(String message, Object data) {
            }
        }, 0L);
        // Only a failure ends the wait; a download that succeeds leaves failed unset and times out
        // after 20 seconds.
        waitFor("failed download", new Callable<Boolean>() {
            public Boolean call() {
                return failed[0];
            }
        });
    }

    /** Creates a record on the backend as the logged-in user. */
    protected void post(String table, String json) throws Exception {
        // Table "visits" posts to the server URL plus api/visits/.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api/" + table + "/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Sends the token that login stored, so a login has to come first.
        connection.setRequestProperty("Authorization", new TinyDB(app).getString("login_token"));
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        // Any status other than 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
