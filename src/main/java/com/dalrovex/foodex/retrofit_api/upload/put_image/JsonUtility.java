/*
 * Names the JSON keys "success", "results" and "next", and checkIfNull returns true when a key is
 * missing or holds JSON null.
 */
package com.dalrovex.foodex.retrofit_api.upload.put_image;

import org.json.JSONObject;

public class JsonUtility {

    public static final String JSON_KEY_SUCCESS = "success";
    public static final String JSON_KEY_RESULTS = "results";

    public static final String JSON_KEY_NEXT = "next";


    public static boolean checkIfNull(String jsonKey, JSONObject jsonObject){
        return jsonObject.isNull(jsonKey);
    }




}
