/*
 * Stand-in for GoogleSignInAccount of Google Play services sign-in (play-services-auth): the
 * account that sign-in stored as JSON, read back with k(json). No sign-in service runs here.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String email;

    private GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** Reads an account from its stored JSON object; text that is no JSON object throws. */
    public static GoogleSignInAccount k(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json).optString("email", null));
    }
}
