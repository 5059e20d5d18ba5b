/*
 * Static network helpers used around downloads: a blocking GET that returns the body text, a
 * connectivity check and a short no-network toast.
 */
package video.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import de.branovan.taekwondo.ads.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

public abstract class NetworkUtils {
    public static String fetchString(String url) {
        // A new client is built for every call, and the request blocks the calling thread, so this
        // must not run on the UI thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            return client.newCall(request).execute().body().string();
        } catch (IOException e) {
            // Any I/O failure is reported as null; DownloadTask.resolveUrl treats null as "no URL
            // from server".
            return null;
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        // A missing activity counts as no network.
        if (activity == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True while the active network is connected or still connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void showNoNetworkToast(Context context) {
        Toast.makeText(context, R.string.error_no_network, Toast.LENGTH_SHORT).show();
    }
}
