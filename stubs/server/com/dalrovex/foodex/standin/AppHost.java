package com.dalrovex.foodex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrovex.base.activity.LoginActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device that hosts the app: starts the backend stand-in on 127.0.0.1, then runs the
 * app under Robolectric (the Application and the launcher activity come from the manifest), does the
 * user's steps given in the system property foodex.steps and prints what the screen shows (and the
 * latest message, a toast). It does the device's part too: the activity stack, permissions the app asks
 * for (the user taps Allow), a camera app, other apps' intents (printed), GPS fixes, the network switch,
 * the services the app starts and the alarms it sets.
 * Steps, separated by ';': type ID TEXT | click ID [N] | item ID N | hold ID N | pick ID N | menu ID | nav
 * | back | wait SECONDS | show | gps LAT LNG ACCURACY | network on|off | alarm
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("foodex.base_url", server.url());
        System.out.println("Backend stand-in: " + server.url());
        Result result = JUnitCore.runClasses(Device.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h780dp")
    public static class Device {
        /** The activities started and not finished; the screen on top is the first. */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Map<String, ServiceController<?>> services = new HashMap<>();
        /** Other apps' screens opened since the last show. */
        private final List<String> opened = new ArrayList<>();
        private Application app;
        private Toast shownToast;
        /** The device's position once a gps step gave one; the GPS reports it again as time passes. */
        private Location fix;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            stack.push(Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true));
            for (String step : System.getProperty("foodex.steps", "show").split(";")) {
                String[] word = step.trim().split(" ", 4);
                if (word[0].equals("type")) {
                    EditText field = (EditText) find(word[1], 0);
                    // a finger on the field focuses it (Robolectric keeps the activity's focus apart)
                    field.requestFocus();
                    shadowOf(top()).setCurrentFocus(field);
                    // The text replaces the field's content in one call, and no key events are
                    // sent as a keyboard would send them.
                    field.setText(step.trim().split(" ", 3)[2]);
                } else if (word[0].equals("click")) {
                    View view = find(word[1], word.length > 2 ? Integer.parseInt(word[2]) : 0);
                    if (view.isEnabled()) {
                        view.performClick();
                    }
                } else if (word[0].equals("item") || word[0].equals("hold")) {
                    tap(find(word[1], 0), Integer.parseInt(word[2]), word[0].equals("hold"));
                } else if (word[0].equals("pick")) {
                    ((AdapterView<?>) find(word[1], 0)).setSelection(Integer.parseInt(word[2]));
                } else if (word[0].equals("menu")) {
                    int id = id(word[1]);
                    for (View view : shown(top().getWindow().getDecorView(), new ArrayList<View>())) {
                        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(id) != null) {
                            ((Toolbar) view).getMenu().performIdentifierAction(id, 0);
                        }
                    }
                } else if (word[0].equals("nav")) {
                    for (View view : shown(top().getWindow().getDecorView(), new ArrayList<View>())) {
                        if (view instanceof ImageButton && view.getParent() instanceof Toolbar && view.getContentDescription() != null
                                && view.getContentDescription().equals(((Toolbar) view.getParent()).getNavigationContentDescription())) {
                            view.performClick();
                        }
                    }
                } else if (word[0].equals("back")) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                } else if (word[0].equals("wait")) {
                    settle(Long.parseLong(word[1]) * 1000);
                } else if (word[0].equals("gps")) {
                    fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(word[1]));
                    fix.setLongitude(Double.parseDouble(word[2]));
                    fix.setAccuracy(Float.parseFloat(word[3]));
                } else if (word[0].equals("network")) {
                    shadowOf(connectivity).setActiveNetworkInfo(word[1].equals("on") ? network : null);
                } else if (word[0].equals("alarm")) {
                    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                    // Every scheduled alarm fires at once, whatever its trigger time, while a
                    // device fires each alarm only when its time comes.
                    for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                        alarms.fireAlarm(alarm);
                    }
                } else if (word[0].equals("show")) {
                    settle(500);
                    System.out.println("== " + top().getClass().getSimpleName() + " ==");
                    for (String intent : opened) {
                        System.out.println("  Opens: " + intent);
                    }
                    opened.clear();
                    if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
                        shownToast = ShadowToast.getLatestToast();
                        System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    for (View view : shown(root(), new ArrayList<View>())) {
                        print(view);
                    }
                }
                settle(300);
                if (stack.isEmpty()) {
                    System.out.println("== the app closed ==");
                    return;
                }
            }
        }

        private Activity top() {
            return stack.peek().get();
        }

        /** Lets time pass on the main looper (server replies come on other threads), doing the system's part. */
        private void settle(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            if (fix != null) {
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(fix));
            }
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                View decor = top().getWindow().getDecorView();
                if (decor.getWidth() > 0) {
                    // a device draws each frame; drawing moves animations such as the drawer's on
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
                // Robolectric hands the latest start first; the system takes them in order
                Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
                for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                    started.push(next);
                }
                for (ShadowActivity.IntentForResult next : started) {
                    start(next);
                }
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    String name = service.getComponent().getClassName();
                    if (!services.containsKey(name)) {
                        services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), service).create());
                    }
                    // Every start command gets start id 1, whereas Android counts start ids up for
                    // each service. Only one started service is taken on each pass of the loop.
                    services.get(name).withIntent(service).startCommand(0, 1);
                }
                // A finished screen is paused, stopped and destroyed before the screen below it
                // restarts, whereas Android resumes the screen below before it stops and destroys
                // the finished one.
                boolean topFinished = top().isFinishing();
                for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) {
                    if (screen.get().isFinishing()) {
                        (screen == stack.peek() ? screen.pause().stop() : screen).destroy();
                        stack.remove(screen);
                    }
                }
                if (stack.isEmpty()) {
                    return;
                } else if (topFinished) {
                    stack.peek().restart().resume().windowFocusChanged(true);
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
        }

        /** An activity the app started: its own screens go on the stack; the system and other apps answer the rest. */
        private void start(ShadowActivity.IntentForResult started) throws Exception {
            Intent intent = started.intent;
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                ActivityController<? extends Activity> below = stack.peek().windowFocusChanged(false).pause();
                stack.push(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup().windowFocusChanged(true));
                below.stop();
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                // the user taps Allow
                String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                shadowOf(app).grantPermissions(names);
                shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                // the camera app takes a small picture
                shadowOf(top()).receiveResult(intent, Activity.RESULT_OK,
                        new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
            } else {
                // The other app never opens and no result comes back to the app, whereas on a
                // device the app that answers the intent would show its screen.
                opened.add(intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
            }
        }

        private static int id(String name) {
            Context context = RuntimeEnvironment.getApplication();
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            return id != 0 ? id : context.getResources().getIdentifier(name, "id", "android");
        }

        /** The dialog on top, or else the screen. */
        private View root() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        /** The Nth view with that id that is shown on screen. */
        private View find(String name, int n) {
            int id = id(name);
            List<View> found = new ArrayList<>();
            for (View view : shown(root(), new ArrayList<View>())) {
                if (view.getId() == id) {
                    found.add(view);
                }
            }
            if (found.size() <= n) {
                throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " shown on " + top().getClass().getSimpleName());
            }
            return found.get(n);
        }

        /** The views shown on screen, in drawing order. */
        private static List<View> shown(View view, List<View> into) {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                into.add(view);
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        shown(((ViewGroup) view).getChildAt(i), into);
                    }
                }
            }
            return into;
        }

        /** A finger on row N of a list: a tap, or held for a long press. */
        private static void tap(View list, int position, boolean hold) {
            if (list instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
                if (!hold) {
                    adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                } else if (adapterView.getOnItemLongClickListener() != null) {
                    adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, row, position, adapterView.getItemIdAtPosition(position));
                }
                return;
            }
            View row = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
            long now = SystemClock.uptimeMillis();
            float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? ViewConfiguration.getLongPressTimeout() + 200 : 50));
            list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }

        private static void print(View view) {
            if (view instanceof TextView && ((TextView) view).length() + (view instanceof EditText || view instanceof CompoundButton ? 1 : 0) > 0) {
                TextView text = (TextView) view;
                String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
                String hint = view instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                String checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " [checked]" : "";
                System.out.println("  " + view.getClass().getSimpleName() + " " + name + text.getText() + hint + checked + (view.isEnabled() ? "" : " [disabled]"));
            }
        }
    }
}
