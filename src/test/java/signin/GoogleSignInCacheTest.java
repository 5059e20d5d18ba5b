/*
 * Checks that the cache finds the default account through two shared-preference entries:
 * defaultGoogleSignInAccount holds a key, and googleSignInAccount:<key> holds that account's JSON.
 * The result is null when the key is missing, when the account entry is missing, or when the JSON
 * does not parse. A null context throws NullPointerException.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInCacheTest {
    @Test
    public void readsTheDefaultAccountAndNullWhenMissingOrUnreadable() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        GoogleSignInCache cache = GoogleSignInCache.getInstance(context);
        // The same cache object is queried after each commit and gives a new answer each time, so
        // it reads the preferences on every call, not once at creation.
        assertNull(cache.getDefaultSignInAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "abc").commit();
        assertNull(cache.getDefaultSignInAccount());
        prefs.edit().putString("googleSignInAccount:abc", "{\"email\":\"a@example.com\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}").commit();
        assertEquals("a@example.com", cache.getDefaultSignInAccount().getEmail());
        prefs.edit().putString("googleSignInAccount:abc", "{\"email\":").commit();
        assertNull(cache.getDefaultSignInAccount());

        assertThrows(NullPointerException.class, () -> GoogleSignInCache.getInstance(null));
    }
}
