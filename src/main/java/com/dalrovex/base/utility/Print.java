/*
 * Logging facade over android.util.Log that takes the tag from the class of the first argument and
 * turns int, boolean, float or Long messages into strings. Each level (e, d, v, i) routes to a
 * private printer that writes only while enable_log_print is true. The tag is the simple name of
 * obj's runtime class, so passing a Context logs under the Activity's class name and passing a
 * String logs under "String".
 */
package com.dalrovex.base.utility;

import android.util.Log;

public class Print {
    // to enable LOG, set enable_log_print to true
    public static boolean enable_log_print = true;

    // e = error log print, d = debug log print, v = verbose log print, i = info log print.

    public static void e(Object obj, String msg) {
        printE(pullOut(obj.getClass().getName()), msg);
    }

    public static void e(Object obj, int msg) {
        printE(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void e(Object obj, boolean msg) {
        printE(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void e(Object obj, float msg) {
        printE(pullOut(obj.getClass().getName()), "" + msg);
    }

    /**
     * A null Long becomes the text "null" through string concatenation; there is no matching Long
     * overload for d, v or i.
     */
    public static void e(Object obj, Long msg) {
        printE(pullOut(obj.getClass().getName()), "" + msg);
    }


    public static void d(Object obj, String msg) {
        printD(pullOut(obj.getClass().getName()), msg);
    }

    public static void d(Object obj, int msg) {
        printD(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void d(Object obj, boolean msg) {
        printD(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void d(Object obj, float msg) {
        printD(pullOut(obj.getClass().getName()), "" + msg);
    }


    public static void v(Object obj, String msg) {
        printV(pullOut(obj.getClass().getName()), msg);
    }

    public static void v(Object obj, int msg) {
        printV(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void v(Object obj, boolean msg) {
        printV(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void v(Object obj, float msg) {
        printV(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void i(Object obj, String msg) {
        printI(pullOut(obj.getClass().getName()), msg);
    }

    public static void i(Object obj, int msg) {
        printI(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void i(Object obj, boolean msg) {
        printI(pullOut(obj.getClass().getName()), "" + msg);
    }

    public static void i(Object obj, float msg) {
        printI(pullOut(obj.getClass().getName()), "" + msg);
    }

    /**
     * Every public method ends in one of these four printers; turning enable_log_print off
     * silences all levels at once.
     */
    private static void printE(String class_name, String msg) {
        if (enable_log_print)
            Log.e(class_name, msg);
    }

    private static void printD(String class_name, String msg) {
        if (enable_log_print)
            Log.d(class_name, msg);
    }

    private static void printV(String class_name, String msg) {
        if (enable_log_print)
            Log.v(class_name, msg);
    }

    private static void printI(String class_name, String msg) {
        if (enable_log_print)
            Log.i(class_name, msg);
    }

    /**
     * to get the class name from the full path.
     *
     * @param class_name full path of the class
     * @return the simple class name
     */
    private static String pullOut(String class_name) {
        // lastIndexOf gives -1 when there is no dot, so the + 1 turns that into 0 and the whole
        // name is kept; "com.x.Foo" becomes "Foo".
        int mid = class_name.lastIndexOf('.');
        mid = mid + 1;
        return class_name.substring(mid);
    }
}
