/*
 * Downloads a list of videos on an AsyncTask background thread while a horizontal progress dialog
 * shows the combined percentage. For each item, downloadAll calls downloadItem. That method first
 * asks an info endpoint for the real download URL, then streams the response into the app's
 * private "videos" directory through ProgressResponseBody, whose counting source feeds
 * onDownloadProgress and publishProgress. The loop stops at the first failed item and records the
 * outcome in succeeded. The dialog's Cancel button and abort cancel both the task and the
 * in-flight call. Subclasses supply describeItem and react to the end through onFinished and
 * onCancelled.
 */
package video.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import de.branovan.taekwondo.ads.R;

import app.feedback.FeedbackHelper;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

abstract class DownloadTask extends AsyncTask {
    /**
     * Held weakly so a running download does not keep the activity reachable; methods that need it
     * re-read the reference and give up when it is null.
     */
    protected final WeakReference activityRef;
    private final ProgressDialog progressDialog;
    protected final DownloadListener listener;
    /**
     * Overwritten after every item; since the loop stops at the first failure, a true value at the
     * end means every item was saved.
     */
    private boolean succeeded = false;
    /**
     * The call currently in flight, kept so abort can break a blocking execute or read from
     * another thread.
     */
    private Call activeCall;

    public DownloadTask(FragmentActivity activity,
                        DownloadListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(100);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside touches cannot close the dialog, so the Cancel button (which
        // calls abort) is the only way the user stops a download.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.caption_cancel), (dialog, which) -> {
            onCancelClicked(dialog, which);
        });
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadAll((DownloadItem[]) params);
    }

    public void abort() {
        // Marks the task cancelled and interrupts the worker. Cancelling the call then makes the
        // blocked network read throw; downloadItem catches that, skips its error message because
        // isCancelled is true, and deletes the file.
        cancel(true);
        if (this.activeCall != null) {
            this.activeCall.cancel();
        }
        this.progressDialog.dismiss();
        this.listener.onFailed();
    }

    public void hideDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    protected Void downloadAll(DownloadItem... items) {
        FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        if (activity == null) {
            return null;
        }
        // The dialog must be shown on the UI thread because this method runs on the background
        // thread.
        activity.runOnUiThread(() -> showInitializingMessage(activity));
        // Each item gets an equal integer share of 100; with three items the share is 33, so the
        // bar ends at 99.
        int length = 100 / items.length;
        int i = 1;
        for (DownloadItem downloadItem : items) {
            succeeded = downloadItem(downloadItem, i, length);
            if (!succeeded) {
                return null;
            }
            i++;
        }
        return null;
    }

    private boolean downloadItem(DownloadItem downloadItem, int index, int share) {
        FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        if (activity == null) {
            return false;
        }
        // Nothing is requested for an item whose real URL could not be resolved; the task is
        // cancelled so onCancelled runs instead of a normal finish.
        if (!resolveUrl(downloadItem)) {
            cancel(true);
            return false;
        }
        // Checked after URL resolution because abort may have been called while the info request
        // was running.
        if (isCancelled()) {
            return false;
        }
        activity.runOnUiThread(() -> updateMessage(downloadItem, activity));
        File dir = activity.getDir("videos", Context.MODE_PRIVATE);
        // The false argument grants read permission to all users rather than only the owner; the
        // saved file gets the same treatment below.
        dir.setReadable(true, false);
        String fileName = downloadItem.getFileName();
        String path = dir.getAbsolutePath() + "/" + fileName;
        boolean success = true;
        Response response = null;
        Closeable sink = null;
        try {
            Request request = new Request.Builder().url(downloadItem.getDownloadUrl()).build();
            // Binds this item's share and 1-based index so byte counts can be turned into an
            // overall percentage.
            ProgressListener progressListener = (bytesRead, contentLength, done) -> onDownloadProgress(share, index, bytesRead, contentLength, done);
            // wraps the response body so that the read bytes are reported as progress
            Call call = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Response original = chain.proceed(chain.request());
                        return original.newBuilder().body(new ProgressResponseBody(original.body(), progressListener)).build();
                    })
                    .build().newCall(request);
            // Stored before execute blocks, so abort can reach the call while the request is
            // running.
            activeCall = call;
            response = call.execute();
            // A non-2xx status goes down the same catch path as a network failure and shows the
            // "not available" message.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code (" + response.code() + "): " + response.message());
            }
            ResponseBody body = response.body();
            // A plain-text body is treated as a server message instead of video data: it is shown
            // to the user and nothing is written.
            if (handlePlainTextError(body, activity)) {
                cancel(true);
                return false;
            }
            File file = new File(path);
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
            sink = bufferedSink;
            // writeAll pulls every byte through the counting source, so progress callbacks fire
            // while the file is written.
            bufferedSink.writeAll(body.source());
            // Closed here so that a failed flush of the last bytes takes the error path.
            bufferedSink.close();
            file.setReadable(true, false);
        } catch (IOException | AssertionError e) {
            // When the task was cancelled the user has already been told, so no error snackbar is
            // added.
            if (!isCancelled()) {
                showError(R.string.download_not_available, e);
            }
            success = false;
        } finally {
            // Runs on every exit, including the early return for a plain-text reply, so the
            // response and file handles are released.
            Util.closeQuietly(response);
            Util.closeQuietly(sink);
        }
        // A file left over from a download cancelled midway is removed so no truncated video
        // remains.
        if (isCancelled()) {
            new File(path).delete();
            return false;
        }
        return success;
    }

    /**
     * Fetches the info JSON and takes its "url" field. A missing field yields an empty string, and
     * the literal text "null" is rejected as well. Any exception, such as unparseable JSON, is
     * shown with its own message and returns false, which makes the caller cancel.
     */
    private boolean resolveUrl(DownloadItem downloadItem) {
        try {
            String json = NetworkUtils.fetchString(downloadItem.getInfoUrl());
            if (json == null) {
                showError(R.string.no_url_from_server, null);
                cancel(true);
                return false;
            }
            String string = new JSONObject(json).optString("url");
            if (!string.isEmpty() && !"null".equals(string)) {
                downloadItem.setDownloadUrl(string);
                return true;
            }
            showError(R.string.no_url_from_server, null);
            cancel(true);
            return false;
        } catch (Exception e) {
            showSnackbar(e.getMessage(), e);
            return false;
        }
    }

    private boolean handlePlainTextError(ResponseBody responseBody, FragmentActivity activity) {
        MediaType contentType = responseBody.contentType();
        // Only type and subtype are compared, so a header such as "text/plain; charset=utf-8"
        // still matches.
        if (contentType != null && "text/plain".equals(contentType.type() + "/" + contentType.subtype())) {
            String response;
            try {
                response = responseBody.source().readUtf8();
            } catch (IOException unused) {
                // If the message body cannot be read, the generic "not available" text is shown
                // instead.
                response = activity.getString(R.string.download_not_available);
            }
            String msg = response;
            activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_LONG).show());
            cancel(true);
            return true;
        }
        return false;
    }

    private void showInitializingMessage(FragmentActivity activity) {
        if (!activity.isFinishing()) {
            this.progressDialog.setMessage(activity.getString(R.string.caption_initializing));
            this.progressDialog.show();
        }
    }

    private void updateMessage(DownloadItem item, FragmentActivity activity) {
        String message = describeItem(item, activity);
        this.progressDialog.setMessage(message);
    }

    protected abstract String describeItem(DownloadItem downloadItem, FragmentActivity activity);

    // each item takes an equal share of the 100 percent
    private void onDownloadProgress(int share, int index, long bytesRead, long contentLength, boolean done) {
        // Overall percent is the fraction of this item's share plus the shares of the items before
        // it. With two items (share 50), index 2 and 300 of 600 bytes read, that gives 25 + 50 =
        // 75. An unknown length (-1) reports the full share at once, here 100.
        publishProgress(new Integer[]{((contentLength == -1 ? share : (int) ((((long) share) * bytesRead) / contentLength)) + ((index - 1) * share))});
    }

    private void onCancelClicked(DialogInterface dialogInterface, int which) {
        abort();
    }

    /**
     * Resolves the resource text and shows it as a snackbar; does nothing once the activity is
     * gone.
     */
    private void showError(int errorResId, Throwable throwable) {
        Context context = (Context) this.activityRef.get();
        if (context == null) {
            return;
        }
        showSnackbar(context.getResources().getText(errorResId).toString(), throwable);
    }

    /**
     * Needs a view with id container in the activity, otherwise nothing is shown. Timeouts get a
     * retry hint, and every other error gets a Feedback action that passes the throwable, which
     * can be null.
     */
    private void showSnackbar(String message, Throwable throwable) {
        Snackbar snackbar;
        FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        if (activity != null) {
            View container = activity.findViewById(R.id.container);
            if (container != null) {
                if (throwable instanceof SocketTimeoutException) {
                    snackbar = Snackbar.make(container, message + ", please try again later", Snackbar.LENGTH_LONG);
                } else {
                    snackbar = Snackbar.make(container, message, Snackbar.LENGTH_LONG);
                    snackbar.setAction("Feedback", view -> {
                        FeedbackHelper.sendFeedback(activity, throwable);
                    });
                }
                snackbar.show();
            }
        }
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.progressDialog.dismiss();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    /**
     * Not called by AsyncTask itself; the subclass's onPostExecute forwards here so the dialog is
     * hidden before the listener is told.
     */
    protected void onFinished(Void result) {
        super.onPostExecute(result);
        hideDialog();
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the overall percentage computed in onDownloadProgress.
        this.progressDialog.setProgress(values[0]);
    }

    interface ProgressListener {
        /**
         * done is true once the underlying source reports end of stream.
         */
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Wraps a body so that reading it reports progress; contentLength() and contentType() pass through to the delegate.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ProgressListener progressListener;
        /**
         * Created on first access and reused, so every reader shares one counting source and the
         * running total stays continuous.
         */
        private BufferedSource bufferedSource;
        private final ResponseBody delegate;

        public ProgressResponseBody(ResponseBody delegate, ProgressListener progressListener) {
            this.delegate = delegate;
            this.progressListener = progressListener;
        }

        @Override
        public long contentLength() {
            return this.delegate.contentLength();
        }

        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public BufferedSource source() {
            if (this.bufferedSource == null) {
                this.bufferedSource = Okio.buffer(wrapSource(this.delegate.source()));
            }
            return this.bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running byte count across all reads of this body.
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A -1 result marks end of stream: it adds nothing to the total and reports
                    // done as true.
                    this.totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.onProgress(this.totalBytesRead, delegate.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
