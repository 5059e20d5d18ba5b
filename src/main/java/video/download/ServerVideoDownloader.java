/*
 * Downloader for videos served by the app's file server: it builds the dialog text for each item
 * and the download URL for each file name.
 */
package video.download;

import androidx.fragment.app.FragmentActivity;

import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.ads.R;

import java.text.MessageFormat;

public abstract class ServerVideoDownloader extends VideoDownloader {
    private String baseUrl;

    @Override
    protected String buildMessage(FragmentActivity activity, DownloadItem item) {
        // In MessageFormat a doubled quote yields one literal quote, so the title appears in
        // single quotes after the downloading caption.
        return MessageFormat.format("{0} ''{1}''", activity.getString(R.string.caption_downloading), item.getTitle());
    }

    @Override
    protected String buildUrl(FragmentActivity activity, String fileName) {
        // Built once per instance and then reused for every file name.
        if (baseUrl == null) {
            // the base URL depends on the installed app version
            baseUrl = "https://videos.example/files/tkd-forms_download/download/get/v/<version>/file/".replace("<version>", String.valueOf(TaekwondoApplication.getVersionCode(activity)));
        }
        return baseUrl + fileName;
    }
}
