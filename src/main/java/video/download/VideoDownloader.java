/*
 * Starts a download for one video name by turning each subclass suffix into a DownloadItem and
 * running them all in one VideoDownloadTask. The task currently running is kept in a static field
 * shared by every downloader instance, so cancelDownload and dismissDialog act on it whichever
 * instance calls them. The task clears that field when it finishes or is cancelled, and then
 * reports to the listener.
 */
package video.download;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.branovan.taekwondo.ads.R;

import java.util.ArrayList;

public abstract class VideoDownloader {
    /**
     * A new download replaces this reference without stopping the previous task.
     */
    private static DownloadTask currentTask;

    static void setCurrentTask(DownloadTask task) {
        currentTask = task;
    }

    public void cancelDownload() {
        if (currentTask != null) {
            currentTask.abort();
        }
    }

    public void dismissDialog() {
        if (currentTask != null) {
            currentTask.hideDialog();
        }
    }

    public void download(FragmentActivity activity, String name, DownloadListener listener) {
        ArrayList<DownloadItem> items = new ArrayList<>();
        for (String suffix : getSuffixes()) {
            String url = buildUrl(activity, name + suffix);
            // Looks up an optional "perspective" string resource named after the suffix;
            // getIdentifier returns 0 when none exists, and the label is then null.
            int identifier = activity.getResources().getIdentifier("perspective" + suffix, "string", activity.getPackageName());
            String perspective = identifier != 0 ? activity.getString(identifier) : null;
            // With name "form1" and suffix "_front", the local file is "form1_front.mp4".
            String fileName = name + suffix + ".mp4";
            items.add(new DownloadItem(url, perspective, fileName));
        }
        DownloadTask downloadTask = new VideoDownloadTask(activity, listener, this);
        currentTask = downloadTask;
        downloadTask.execute(items.toArray(new DownloadItem[items.size()]));
    }

    protected abstract String[] getSuffixes();

    protected abstract String buildMessage(FragmentActivity activity, DownloadItem item);

    protected abstract String buildUrl(FragmentActivity activity, String filename);

    private static class VideoDownloadTask extends DownloadTask {
        private final VideoDownloader downloader;

        public VideoDownloadTask(FragmentActivity activity,
                                 DownloadListener listener, VideoDownloader downloader) {
            super(activity, listener);
            this.downloader = downloader;
        }

        @Override
        protected String describeItem(DownloadItem item, FragmentActivity activity) {
            // The progress dialog text comes from the owning downloader, so each subclass decides
            // how an item is described.
            return downloader.buildMessage(activity, item);
        }

        @Override
        protected void onCancelled() {
            // Clears the shared reference, reports failure and shows a short toast when the
            // activity still exists.
            super.onCancelled();
            VideoDownloader.setCurrentTask(null);
            this.listener.onFailed();
            FragmentActivity activity = (FragmentActivity) activityRef.get();
            if (activity != null) {
                Toast.makeText(activity, R.string.download_canceled, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Routes AsyncTask's completion callback into onFinished.
            onFinished((Void) result);
        }

        @Override
        protected void onFinished(Void result) {
            super.onFinished(result);
            VideoDownloader.setCurrentTask(null);
            // Success is reported only when the task was not cancelled and every item was saved;
            // every other outcome reports failure.
            if (!isCancelled() && isSucceeded()) {
                this.listener.onSuccess();
            } else {
                this.listener.onFailed();
            }
        }
    }
}
