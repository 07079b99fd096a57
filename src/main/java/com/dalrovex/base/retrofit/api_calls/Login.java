/*
 * Process-wide static fields; PostLogin reads username and password from here when it calls the
 * login endpoint.
 */
package com.dalrovex.base.retrofit.api_calls;

public class Login {
    public static String logged_in_since = "09.33";
    public static String message;
    public static String role_name;
    public static long role_id, id;

    public static String username = "";
    public static String password = "";
}
