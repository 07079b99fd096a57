package com.dalrovex.foodex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrovex.base.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device that hosts the app: starts the backend stand-in on 127.0.0.1, then runs the
 * app under Robolectric (the Application and the launcher activity come from the manifest), does the
 * user's steps given in the system property foodex.steps and prints what the screen shows (and the
 * latest message, a toast).
 * Steps, separated by ';': type ID TEXT | click ID | item ID N (the Nth row of a list) | back | wait SECONDS | show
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
        /** The screen on top; its activity changes when the screen is re-created. */
        private ActivityController<? extends Activity> screen;
        private Toast shownToast;

        @Test
        public void run() throws Exception {
            shadowOf(android.app.Application.class.cast(org.robolectric.RuntimeEnvironment.getApplication()))
                    .grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE");
            screen = Robolectric.buildActivity(LoginActivity.class).setup();
            for (String step : System.getProperty("foodex.steps", "show").split(";")) {
                String[] word = step.trim().split(" ", 3);
                if (word[0].equals("type")) {
                    ((EditText) find(word[1])).setText(word[2]);
                } else if (word[0].equals("click")) {
                    find(word[1]).performClick();
                } else if (word[0].equals("item")) {
                    tap(find(word[1]), Integer.parseInt(word[2]));
                } else if (word[0].equals("back")) {
                    screen.get().onBackPressed();
                } else if (word[0].equals("wait")) {
                    settle(Long.parseLong(word[1]) * 1000);
                } else if (word[0].equals("show")) {
                    settle(500);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    System.out.println("== " + screen.get().getClass().getSimpleName() + " ==");
                    if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
                        shownToast = ShadowToast.getLatestToast();
                        System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.get().getWindow().getDecorView());
                }
                settle(300);
            }
        }

        /** Lets time pass on the main looper (server replies come on other threads), following started activities. */
        private void settle(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                View decor = screen.get().getWindow().getDecorView();
                if (decor.getWidth() > 0) {
                    // a device draws each frame; drawing moves animations such as the drawer's on
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
                Intent next = shadowOf(screen.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
        }

        private View find(String name) {
            Activity activity = screen.get();
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            view = view != null ? view : activity.findViewById(id);
            if (view == null) {
                throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getSimpleName());
            }
            return view;
        }

        private static void tap(View list, int position) {
            if (list instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()), position, adapterView.getItemIdAtPosition(position));
                return;
            }
            View row = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
            long now = SystemClock.uptimeMillis();
            float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        private void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).length() + (view instanceof EditText ? 1 : 0) > 0) {
                TextView text = (TextView) view;
                String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
                String hint = view instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                System.out.println("  " + view.getClass().getSimpleName() + " " + name + text.getText() + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
