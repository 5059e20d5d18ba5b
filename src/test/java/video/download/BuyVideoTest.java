/*
 * Runs the buy-video flow on the main screen from end to end, with VideoServer answering the
 * download over TLS. Opening the first ITF form shows the buy button and no video. Buying without
 * a network only shows a toast. Buying with a network saves the front video into the app's private
 * videos directory, marks the form bought and plays the file. The delete menu item undoes all of
 * this. The second test writes a file and a BOUGHT_FORMS entry directly to check when reopening a
 * form asks to replace a video bought before the form's update.
 */
package video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.download.VideoServer.await;
import static video.download.VideoServer.info;
import static video.download.VideoServer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import app.main.AppSettings;
import app.main.Screens;

import de.branovan.taekwondo.ads.FragmentMainActivity;
import de.branovan.taekwondo.ads.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class BuyVideoTest {
    @Rule
    public final VideoServer server = new VideoServer();

    /**
     * The path the download is expected to write for the first ITF form, inside the private videos
     * directory.
     */
    private static File frontFile(Context context) {
        return new File(context.getDir("videos", Context.MODE_PRIVATE), "itf_chon_ji_front.mp4");
    }

    /**
     * The URI handed to the form's video view, read through Robolectric's shadow. Null means no
     * video was set.
     */
    private static String videoUri(FragmentMainActivity activity) {
        return ((ShadowVideoView) shadowOf((VideoView) activity.findViewById(R.id.videoView))).getVideoURIString();
    }

    @Test
    public void buyDownloadsPlaysAndDeleteUnbuys() throws Exception {
        FragmentMainActivity activity = Screens.start();
        Screens.openForm(activity, R.id.itfSection, 0);
        Button buy = activity.findViewById(R.id.btnDownloadVideo);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertNull(videoUri(activity));

        // Without a network the tap only tells so and leaves the button ready.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection. The saved network info is
        // restored before the real purchase.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        buy.performClick();
        Screens.idle();
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isEnabled());
        assertEquals(activity.getString(R.string.detail_buy_video), buy.getText().toString());
        // Zero requests shows that the network check stops the purchase before anything reaches
        // the server.
        assertEquals(0, server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // serve puts a proxy-tunnel reply in front of each answer: first the JSON naming the file
        // URL, then the video body.
        server.serve(info("{\"url\": \"" + VideoServer.FILE_URL + "\"}"), video("front video"));
        buy.performClick();
        // The download runs off the main thread, so await keeps idling the looper until the form
        // counts as bought.
        await(() -> AppSettings.isFormBought(activity, "itf_chon_ji", 2));
        assertEquals("front video", new String(Files.readAllBytes(frontFile(activity).toPath())));
        // The reloaded form plays the file through the app's FileProvider.
        assertEquals("content://" + activity.getString(R.string.authority) + "/videos/itf_chon_ji_front.mp4",
                videoUri(activity));
        // The button is looked up again because the form was reloaded after the purchase.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnDownloadVideo).getVisibility());

        // The menu handler is called directly with a fake item, so no menu has to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_video));
        Screens.idle();
        assertFalse(frontFile(activity).exists());
        assertFalse(AppSettings.isFormBought(activity, "itf_chon_ji", 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownloadVideo).getVisibility());
        assertNull(videoUri(activity));
    }

    @Test
    public void videoBoughtBeforeTheFormsUpdatePromptsToDelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file and the bought entry are written by hand, so this test needs no download and no
        // server answers.
        Files.write(frontFile(context).toPath(), "old video".getBytes());
        // Bought at the form's last update version (1): no prompt.
        context.getSharedPreferences("BOUGHT_FORMS", Context.MODE_PRIVATE).edit().putInt("itf_chon_ji", 1).commit();
        FragmentMainActivity activity = Screens.start();
        Screens.openForm(activity, R.id.itfSection, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Bought at 0, before the update the app (version 1) already has: the prompt.
        context.getSharedPreferences("BOUGHT_FORMS", Context.MODE_PRIVATE).edit().putInt("itf_chon_ji", 0).commit();
        // reload opens the form again against the changed preference. Idling the looper lets the
        // prompt appear.
        activity.reload();
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.new_video_available), shadowOf(dialog).getTitle().toString());
        // Accepting the prompt deletes the old file and clears the bought state, just as the
        // delete menu does.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(frontFile(context).exists());
        assertFalse(AppSettings.isFormBought(activity, "itf_chon_ji", 2));
    }
}
