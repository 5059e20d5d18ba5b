/*
 * Reads the cached default sign-in account from a private SharedPreferences file through one
 * process-wide instance. getDefaultSignInAccount looks up the stored default account id, builds a
 * second key from it and parses the stored string into a GoogleSignInAccount. Every read goes
 * through getString under a per-instance lock.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import common.Checks;

import org.json.JSONException;

public class GoogleSignInCache {

    private final SharedPreferences preferences;

    private final Lock lock = new ReentrantLock();

    private static GoogleSignInCache instance;

    private static final Lock instanceLock = new ReentrantLock();

    GoogleSignInCache(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Checks.notNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Stores the application context rather than the caller's; later calls reuse this
                // instance whatever context they pass.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    private static final String buildKey(String s1, String s2) {
        // Joins with a colon: "googleSignInAccount" and "abc" give "googleSignInAccount:abc". The
        // builder's capacity is sized in advance, and a null s2 becomes "null".
        return (new StringBuilder(s1.length() + 1 + String.valueOf(s2).length())).append(s1).append(":").append(s2).toString();
    }

    public GoogleSignInAccount getDefaultSignInAccount() {
        String defaultAccount = getString("defaultGoogleSignInAccount");

        // An empty or missing default, a missing account entry or unparseable JSON all yield null.
        if (!TextUtils.isEmpty(defaultAccount)) {
            String s =  getString(buildKey("googleSignInAccount", defaultAccount));
            if (s == null) {
                return null;
            } else {
                try {
                    return GoogleSignInAccount.zab(s);
                } catch (JSONException e) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    protected final String getString(String key) {
        this.lock.lock();
        String value;
        try {
            value = this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
        return value;
    }

}
