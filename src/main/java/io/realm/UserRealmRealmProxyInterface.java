package io.realm;

/**
 * This is an interface that should help us finding out the fields present in a {@link UserRealm}
 */
public interface UserRealmRealmProxyInterface {
    /**
     * uId and last_login are primitive longs and login_status is a primitive boolean, so none of
     * them can be null.
     */
    public long realmGet$uId();
    public void realmSet$uId(long value);
    public java.lang.String realmGet$uname();
    public void realmSet$uname(java.lang.String value);
    public java.lang.String realmGet$upassword();
    public void realmSet$upassword(java.lang.String value);
    public long realmGet$last_login();
    public void realmSet$last_login(long value);
    public boolean realmGet$login_status();
    public void realmSet$login_status(boolean value);
}
