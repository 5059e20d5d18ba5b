/*
 * Tests FrontVideoDownloader and DownloadTask against VideoServer. Each download first fetches a
 * JSON info answer whose url field names the file, then fetches that file into the private videos
 * directory. The listener records success or failure in events, and because results are posted to
 * the main looper, every check waits with await. The cases are a good download, a server error and
 * plain-text answers, missing URLs, a cancel partway through the file, and the progress split
 * between several items.
 */
package video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static video.download.VideoServer.await;
import static video.download.VideoServer.info;
import static video.download.VideoServer.video;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.branovan.taekwondo.ads.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private static final String FILE_URL = VideoServer.FILE_URL;

    @Rule
    public final VideoServer server = new VideoServer();
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback in order, so a test can assert that exactly one outcome arrived, for
     * example List.of("success").
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailed() {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        activity = newActivity();
    }

    /**
     * A bare FragmentActivity with the app theme and a FrameLayout with id R.id.container as its
     * content. Tests build a fresh one before each further download, so a snackbar left from the
     * previous run is not read again.
     */
    private static FragmentActivity newActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        return activity;
    }

    private File videoFile() {
        return new File(activity.getDir("videos", Context.MODE_PRIVATE), "itf_chon_ji_front.mp4");
    }

    /**
     * Null when no snackbar is showing, because its text view is then not in the view hierarchy.
     */
    private String snackbarText() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void downloadsFrontVideoIntoVideosDir() throws Exception {
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"), video("front video"));

        new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
        await(() -> !events.isEmpty());

        assertEquals(List.of("success"), events);
        assertEquals("front video", new String(Files.readAllBytes(videoFile().toPath())));
        // The first recorded request is the proxy CONNECT for the tunnel that serve queued. The
        // info request follows it inside the tunnel.
        assertEquals("CONNECT videos.example:443 HTTP/1.1", server.takeRequest().getRequestLine());
        // The info path is built from the form name plus _front, as the last segment after file.
        assertEquals("/files/tkd-forms_download/download/get/v/1/file/itf_chon_ji_front",
                server.takeRequest().getPath());
        // Skips the CONNECT of the second tunnel, the one that carries the file request.
        server.takeRequest();
        assertEquals("/files/itf_chon_ji_front.mp4", server.takeRequest().getPath());

        // A body without a content type is video data too.
        events.clear();
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"), new MockResponse().setBody("untyped video"));
        new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
        await(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
        assertEquals("untyped video", new String(Files.readAllBytes(videoFile().toPath())));
    }

    @Test
    public void serverErrorAndPlainTextAnswerFailWithTheirMessage() throws Exception {
        // A 500 on the file request fails the download with download_not_available and leaves no
        // file behind.
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"), new MockResponse().setResponseCode(500));
        new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
        await(() -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
        assertEquals(activity.getString(R.string.download_not_available), snackbarText());
        assertFalse(videoFile().exists());
        // The snackbar's Feedback action mails the error.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The started activity wraps the mail intent in its EXTRA_INTENT, as a chooser does. The
        // mail text carries the HTTP code.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Unexpected code (500)"));

        events.clear();
        activity = newActivity();
        // A text/plain answer where a video is expected is shown to the user as a toast. The
        // download then counts as cancelled and failed, and no file is kept.
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"),
                new MockResponse().setHeader("Content-Type", "text/plain").setBody("Not for this version"));
        new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
        await(() -> ShadowToast.showedToast(activity.getString(R.string.download_canceled)));
        assertTrue(ShadowToast.showedToast("Not for this version"));
        assertEquals(List.of("failed"), events);
        assertFalse(videoFile().exists());

        events.clear();
        activity = newActivity();
        // A content type with parameters, here a charset, is still treated as plain text.
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"),
                new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody("Try later"));
        new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
        await(() -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
        assertTrue(ShadowToast.showedToast("Try later"));
        assertFalse(videoFile().exists());
    }

    @Test
    public void resolveUrlTreatsEmptyAndNullAsNoUrl() throws Exception {
        // A missing url field, an empty one and a null one all fail in the same way, with
        // no_url_from_server.
        for (String json : new String[]{"{}", "{\"url\": \"\"}", "{\"url\": null}"}) {
            events.clear();
            activity = newActivity();
            server.serve(info(json));
            new FrontVideoDownloader().download(activity, "itf_chon_ji", listener);
            await(() -> !events.isEmpty());
            assertEquals(json, List.of("failed"), events);
            assertEquals(json, activity.getString(R.string.no_url_from_server), snackbarText());
        }
        // Six requests means two for each of the three answers: the CONNECT of its tunnel and the
        // info request. No file request ever follows.
        assertEquals(6, server.getRequestCount());
    }

    @Test
    public void cancelRemovesPartialFile() throws Exception {
        // 500,000 zero chars are 500,000 bytes in UTF-8. Sent 8192 bytes every 50 ms, they take
        // about 61 rounds, roughly three seconds, which leaves time to cancel once the file has
        // started to grow.
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"),
                video(new String(new char[500_000])).throttleBody(8192, 50, TimeUnit.MILLISECONDS));
        VideoDownloader downloader = new FrontVideoDownloader();
        downloader.download(activity, "itf_chon_ji", listener);
        await(() -> videoFile().length() > 0);

        // The cancel must delete the partial file and report through the download_canceled toast,
        // and success must never be recorded.
        downloader.cancelDownload();
        await(() -> ShadowToast.showedToast(activity.getString(R.string.download_canceled)));

        assertFalse(videoFile().exists());
        assertFalse(events.contains("success"));
    }

    @Test
    public void progressGivesEachItemAnEqualShare() throws Exception {
        // The second answer is chunked, so its length is unknown and it reports its whole share.
        server.serve(info("{\"url\": \"" + FILE_URL + "\"}"), video("0123456789"),
                info("{\"url\": \"https://videos.example/files/b.mp4\"}"),
                new MockResponse().setHeader("Content-Type", "video/mp4").setChunkedBody("abcdef", 2));
        // The set keeps each distinct progress value once, in the order first seen, so repeated
        // reports of the same percentage collapse.
        LinkedHashSet<Integer> progress = new LinkedHashSet<>();
        // describeItem returns just the title, and updateProgress records the first value of each
        // report after the base class has handled it.
        DownloadTask task = new DownloadTask(activity, listener) {
            @Override
            protected String describeItem(DownloadItem item, FragmentActivity activity) {
                return item.getTitle();
            }

            @Override
            protected void updateProgress(Integer... values) {
                super.updateProgress(values);
                progress.add(values[0]);
            }
        };
        // With two items each owns 50 percent: a's 10 bytes end at 50 and b ends at 100, and the
        // recorded values must be exactly those two.
        task.downloadAll(new DownloadItem("https://videos.example/a", "a", "a.mp4"),
                new DownloadItem("https://videos.example/b", "b", "b.mp4"));
        // No await is used, so the test relies on downloadAll having fetched both items by the
        // time it returns. Idling then delivers what it posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(task.isSucceeded());
        assertEquals(List.of(50, 100), new ArrayList<>(progress));
    }
}
