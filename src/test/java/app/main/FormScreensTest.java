/*
 * Exercises the form detail screen through the activity. It covers entering and leaving a form and
 * the motion shown for each video position. It also covers stepping with the media controller's
 * buttons, looping a range of motions, and jumping from the motion list to the video. Taps on the
 * video either switch perspective or pause. Screens prepares the video with a 5000 ms duration,
 * and layOut fixes it at 1000 by 600 pixels so tap coordinates fall in known bands.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import de.branovan.taekwondo.ads.FragmentMainActivity;
import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.view.ObservableVideoView;

import detail.DetailFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FormScreensTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Seeks, then idles so the position update reaches the screen, then returns the motion label;
     * later assertions rely on the seek having taken effect, including any loop jump it triggers.
     */
    private static String shownMotion(FragmentMainActivity a, ObservableVideoView video, int ms) {
        video.seekTo(ms);
        Screens.idle();
        return text(a.getDetailScreen().getView(), R.id.textViewMotionNumber);
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown, otherwise the title of the most recent one.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    private static FragmentMainActivity open(int wtfIndex) {
        FragmentMainActivity a = Screens.start();
        Screens.openForm(a, R.id.wtfSection, wtfIndex);
        return a;
    }

    /**
     * Measures and lays out the view at exactly 1000 by 600, so the tap coordinates below are
     * judged against a known width and height.
     */
    private static void layOut(View video) {
        video.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        video.layout(0, 0, 1000, 600);
    }

    /** The title of a dialog the tap opened, or null. */
    private static String tap(View video, int x, int y) {
        // Keeps the dialog that was latest before the tap, so a dialog already shown is not
        // mistaken for one this tap opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A down and an up at the same point and time make a single tap.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
        return ShadowAlertDialog.getLatestAlertDialog() == before ? null : dialogTitle();
    }

    @Test
    public void stylesOpenWtfFormOneWithItsTabsAndBackReturnsToTheList() {
        FragmentMainActivity a = Screens.start();
        // The start screen lists the three style sections.
        assertEquals("Styles", a.getSupportActionBar().getTitle());
        ViewGroup sections = a.findViewById(R.id.styleFragmentContent);
        assertEquals(3, sections.getChildCount());
        Screens.openForm(a, R.id.wtfSection, 0);
        assertTrue(Screens.current(a) instanceof DetailFragment);
        assertEquals("Taegeuk Il Jang", a.getSupportActionBar().getTitle());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        // The tab titles are read from the sliding tab strip's first child, one text per tab, each
        // followed by a space.
        assertEquals("Video Diagram Motions ", titles);
        assertTrue(text(a.getWindow().getDecorView(), R.id.description_text).startsWith("The first Taegeuk form"));

        // The action bar's up button returns to the WTF list, and so does back after the form is
        // opened again; afterwards the tab strip no longer exists.
        shadowOf(a).clickMenuItem(android.R.id.home);
        Screens.idle();
        assertTrue(Screens.current(a) instanceof FormListFragment);
        assertEquals("WTF", a.getSupportActionBar().getTitle());
        ((ListFragment) Screens.current(a)).getListView().performItemClick(null, 0, 0);
        Screens.idle();
        assertTrue(Screens.current(a) instanceof DetailFragment);
        a.onBackPressed();
        Screens.idle();
        assertTrue(Screens.current(a) instanceof FormListFragment);
        assertNull(a.findViewById(R.id.sliding_tabs));
    }

    @Test
    public void motionUnderThePlayheadFollowsTheVideoPosition() {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        View screen = a.getDetailScreen().getView();
        // Before any seek the label already reads Beginning.
        assertEquals("Beginning", text(screen, R.id.textViewMotionNumber));
        // Motions are 495 ms apart and motion n starts at n × 495, so 494 is still Beginning, 495
        // is motion 1 and 990 is motion 2.
        assertEquals("Beginning", shownMotion(a, v, 494));
        assertEquals("1", shownMotion(a, v, 495));
        assertEquals("1", shownMotion(a, v, 989));
        assertEquals("2", shownMotion(a, v, 990));
        assertEquals("Middle punch", text(screen, R.id.textViewRightArmText));
        // Motion 6 runs from 2970 to 3464; from 7 × 495 = 3465 to the 5000 ms end the label reads
        // End.
        assertEquals("6", shownMotion(a, v, 3464));
        assertEquals("End", shownMotion(a, v, 3465));
        assertEquals("End", shownMotion(a, v, 4999));
        // Seeking backwards works the same way: 1500 lies between 1485 and 1980, which is motion
        // 3.
        assertEquals("3", shownMotion(a, v, 1500));
        assertEquals("Beginning", shownMotion(a, v, 0));
    }

    @Test
    public void theControllersPrevAndNextButtonsStepThroughTheMotions() {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        // The controller is read from the detail screen's mediaController field, and its buttons
        // are found by the platform's own next and prev ids.
        View controller = ReflectionHelpers.getField(a.getDetailScreen(), "mediaController");
        View next = controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        View prev = controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        View screen = a.getDetailScreen().getView();
        // prev at Beginning stays there.
        prev.performClick();
        assertEquals("Beginning", text(screen, R.id.textViewMotionNumber));
        // Each next seeks to the start of the following motion, so two presses from Beginning land
        // on 990, motion 2.
        next.performClick();
        next.performClick();
        assertEquals("2", text(screen, R.id.textViewMotionNumber));
        assertEquals(990, v.getCurrentPosition());
        prev.performClick();
        assertEquals("1", text(screen, R.id.textViewMotionNumber));
        shownMotion(a, v, 3465);
        // next at End has nowhere to go, and prev from End goes back to motion 6.
        next.performClick();
        assertEquals("End", text(screen, R.id.textViewMotionNumber));
        prev.performClick();
        assertEquals("6", text(screen, R.id.textViewMotionNumber));
    }

    @Test
    public void tappingMotions2And4InTheListLoopsThePlayback() {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        View loopIcon = a.getDetailScreen().getView().findViewById(R.id.jumpToVideoPositionIcon);
        ListView list = a.findViewById(R.id.listViewMotions);
        // Clicks on rows 2 and 4 mark the bounds of the loop, which then covers motions 2 to 4.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 4, 4);
        Screens.idle();
        assertEquals(View.VISIBLE, loopIcon.getVisibility());
        for (int i = 0; i < 8; i++) {
            // Exactly rows 2, 3 and 4 are drawn activated; the rows outside the range are not.
            assertEquals("row " + i, i >= 2 && i <= 4, list.getAdapter().getView(i, null, list).isActivated());
        }
        // 2475 is the start of motion 5, past the loop's end, so playback jumps back to 990, the
        // start of motion 2.
        assertEquals("2", shownMotion(a, v, 2475));
        assertEquals(990, v.getCurrentPosition());
        // A seek to 500, before the loop, also shows motion 2.
        assertEquals("2", shownMotion(a, v, 500));
        assertEquals("4", shownMotion(a, v, 1980));
        View texts = a.getDetailScreen().getView().findViewById(R.id.subform);
        assertTrue(texts.isActivated());
        // The loop icon clears the loop and hides itself, after which 2475 plays as motion 5.
        loopIcon.performClick();
        assertEquals(View.GONE, loopIcon.getVisibility());
        assertEquals("5", shownMotion(a, v, 2475));
        // With the loop cleared, no motion is shown as in the loop.
        assertEquals("Beginning", shownMotion(a, v, 0));
        assertFalse(texts.isActivated());
    }

    @Test
    public void aRowsJumpIconSeeksTheVideoToItsMotionOnTheVideoTab() {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Page 2 is the Motions tab; the jump icon on row 4 switches back to the Video tab at page
        // 0.
        pager.setCurrentItem(2);
        Screens.idle();
        ListView list = a.findViewById(R.id.listViewMotions);
        list.getAdapter().getView(4, null, list).findViewById(R.id.jumpToVideoPositionIcon).performClick();
        Screens.idle();
        assertEquals(0, pager.getCurrentItem());
        // The seek target is the start of motion 4, 4 × 495 = 1980.
        assertEquals(1980, v.getCurrentPosition());
        assertEquals("4", text(a.getDetailScreen().getView(), R.id.textViewMotionNumber));
    }

    @Test
    public void aFreeFormOffersThePaidVersionInsteadOfALoop() {
        FragmentMainActivity a = open(1);
        ListView list = a.findViewById(R.id.listViewMotions);
        list.performItemClick(null, 2, 2);
        Screens.idle();
        // Nothing marks the second WTF form as bought here, so a row click opens the Play in a
        // loop offer and no loop starts.
        assertEquals("Play in a loop", dialogTitle());
        assertEquals(View.GONE, a.getDetailScreen().getView().findViewById(R.id.jumpToVideoPositionIcon).getVisibility());
    }

    @Test
    public void tapsOnTheVideoEdgesAskForOtherPerspectivesAndTheMiddlePauses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The form is marked bought and given only an empty front video in the private videos
        // directory, so front is its one extra perspective.
        AppSettings.markFormBought(app, "wtf_ee_jang");
        assertTrue(new File(app.getDir("videos", Context.MODE_PRIVATE), "wtf_ee_jang_front.mp4").createNewFile());
        FragmentMainActivity a = open(1);
        ObservableVideoView v = Screens.showVideo(a);
        layOut(v);
        String refused = "Perspective not available";
        // In the 1000-pixel width the left band ends before x 250; left, right and top taps ask
        // for perspectives this form lacks and get the refusal dialog.
        assertEquals(refused, tap(v, 100, 300));
        assertEquals(refused, tap(v, 249, 300));
        assertEquals(refused, tap(v, 900, 300));
        assertEquals(refused, tap(v, 500, 50));
        // A tap at x 250 is past the left band, so it pauses the playing video without a dialog.
        v.start();
        assertNull(tap(v, 250, 300));
        assertFalse(v.isPlaying());
        v.start();
        // The corner tap at (100, 50) lies in both the left and the top band, and it pauses
        // instead of asking for a perspective.
        assertNull(tap(v, 100, 50));
        assertFalse(v.isPlaying());
        // The bottom tap asks for the front perspective, which exists, so no refusal appears.
        assertNull(tap(v, 500, 550));
    }

    @Test
    public void formOnesEdgeTapsPlayItsBundledPerspectivesFromTheSamePosition() throws Exception {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        ShadowVideoView player = (ShadowVideoView) shadowOf(v);
        layOut(v);
        // The playhead is moved to 1500 so the switch can be checked to keep the position.
        v.seekTo(1500);
        // On the first form, the left tap plays the bundled left video from the raw resources
        // without a dialog.
        assertNull(tap(v, 100, 300));
        Uri left = Uri.parse(player.getVideoURIString());
        assertEquals("android.resource://" + a.getPackageName() + "/raw/wtf_il_jang_left", left.toString());
        // Opening the stream shows that the resource URI resolves to a real raw file.
        a.getContentResolver().openInputStream(left).close();
        // Preparing the new video updates the perspective label and resumes at the earlier
        // position.
        Screens.showVideo(a);
        assertEquals("Left", text(a.getDetailScreen().getView(), R.id.textViewPerspective));
        assertEquals(1500, v.getCurrentPosition());
        layOut(v);
        // The bottom tap switches to the bundled front video.
        assertNull(tap(v, 500, 550));
        assertTrue(player.getVideoURIString().endsWith("/raw/wtf_il_jang_front"));
        Screens.showVideo(a);
        assertEquals("Front", text(a.getDetailScreen().getView(), R.id.textViewPerspective));
    }

    @Test
    public void aPerspectiveThatFailsToPlayLeavesLaterTapsWorking() {
        FragmentMainActivity a = open(0);
        ObservableVideoView v = Screens.showVideo(a);
        ShadowVideoView player = (ShadowVideoView) shadowOf(v);
        layOut(v);
        assertNull(tap(v, 100, 300));
        // The player reports an error for the left perspective; after the screen handles it, a
        // fresh layout and a right-edge tap still switch to the right video.
        player.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Screens.idle();
        layOut(v);
        assertNull(tap(v, 900, 300));
        assertTrue(player.getVideoURIString().endsWith("/raw/wtf_il_jang_right"));
    }
}
