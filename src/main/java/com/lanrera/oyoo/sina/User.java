/*
 * Turns JSON text into a User with three public fields. Malformed JSON prints the error and
 * returns null.
 */
package com.lanrera.oyoo.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show open API returns it.
 */
public class User {

    public String id;
    public String screen_name;
    public String profile_image_url;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            // optString returns "" for a missing key, so fields on a parsed user are never null.
            // The id comes from the string form, idstr.
            user.id = object.optString("idstr");
            user.screen_name = object.optString("screen_name");
            user.profile_image_url = object.optString("profile_image_url");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
