/*
 * Accessor pairs for a stored image with comment text: two long fields, tsyncId and relatedTsyncId
 * strings, a file path, an int order and two boolean status flags.
 */
package io.realm;

public interface ImageCommentRealmRealmProxyInterface {
    long realmGet$pk();
    void realmSet$pk(long value);
    long realmGet$serverId();
    void realmSet$serverId(long value);
    String realmGet$tsyncId();
    void realmSet$tsyncId(String value);
    /**
     * This refers to another record only by string, not by Realm link, so deleting that record
     * leaves this value unchanged.
     */
    String realmGet$relatedTsyncId();
    void realmSet$relatedTsyncId(String value);
    String realmGet$desc();
    void realmSet$desc(String value);
    boolean realmGet$complete();
    void realmSet$complete(boolean value);
    boolean realmGet$sync();
    void realmSet$sync(boolean value);
    int realmGet$order();
    void realmSet$order(int value);
    String realmGet$filePath();
    void realmSet$filePath(String value);
}
