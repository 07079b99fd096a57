package com.dalrovex.foodex.standin;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrovex.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the device that hosts the app: starts the backend stand-in on 127.0.0.1, then runs the
 * app under Robolectric (the Application and the launcher activity come from the manifest) and prints
 * what the login screen shows.
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("foodex.base_url", server.url());
        System.out.println("Backend stand-in: " + server.url());
        Result result = JUnitCore.runClasses(Screen.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView(), activity.getResources());
        }

        private static void print(View view, Resources resources) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String name = view.getId() > 0 ? resources.getResourceEntryName(view.getId()) : "";
                String hint = view instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                System.out.println(view.getClass().getSimpleName() + " " + name + ": " + text.getText() + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), resources);
                }
            }
        }
    }
}
