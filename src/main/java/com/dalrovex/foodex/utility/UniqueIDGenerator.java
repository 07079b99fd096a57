/*
 * Singleton, created on first use, that reads the device's ANDROID_ID once and builds ids by
 * appending a random UUID to it.
 */
package com.dalrovex.foodex.utility;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class UniqueIDGenerator {
    private static UniqueIDGenerator uidGenerator = null;
    private static  String android_id = "";

    /**
     * The context is read only on the call that creates the instance; later calls ignore it.
     */
    public static UniqueIDGenerator getInstance (Context context){
        if(uidGenerator == null){
            uidGenerator = new UniqueIDGenerator();
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }
        return uidGenerator;
    }

    public String getUniqueId(){
        // Each id is the device id followed by a 36-character random UUID, so ids differ on every
        // call but share the device's prefix.
        return android_id+ UUID.randomUUID().toString();
    }

}
