/*
 * Callback pair that reports whether a whole download run ended in success or failure.
 */
package video.download;

public interface DownloadListener {
    void onSuccess();

    void onFailed();
}
