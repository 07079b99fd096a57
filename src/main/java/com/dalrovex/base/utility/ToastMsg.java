/*
 * Shows LENGTH_SHORT toasts; the instance methods only forward to the static ones with the stored
 * activity.
 */
package com.dalrovex.base.utility;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * Short toasts, either in one static call or through an instance bound to an activity.
 */
public class ToastMsg {

    /**
     * The activity is the toast's context for every Show call.
     */
    private final Activity activity;

    private ToastMsg(Activity activity) {
        this.activity = activity;
    }

    public static ToastMsg getInstance(FragmentActivity activity) {
        return new ToastMsg(activity);
    }

    public void Show(int messageId) {
        Toast(activity, messageId);
    }

    public void Show(String message) {
        Toast(activity, message);
    }

    public static void Toast(Activity activity, String message) {
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The int is a string resource id resolved by Toast.makeText; an unknown id throws.
     */
    public static void Toast(Activity activity, int messageId) {
        android.widget.Toast.makeText(activity, messageId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
