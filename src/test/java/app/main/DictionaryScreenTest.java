/*
 * Drives the dictionary screen through the real activity. The first visit shows the store dialog
 * and starts the tutorial. A search query and a navigation-drawer category together narrow the
 * rows. The Korean-terms menu either adds Korean names to the motion texts or, on the second form,
 * offers the paid version. Row reads first let the filter's background looper finish before
 * reading the adapter.
 */
package app.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import de.branovan.taekwondo.ads.FragmentMainActivity;
import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.pojo.Translation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dictionary.AdDialogFragment;
import tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest {

    /**
     * Opening a section is a click followed by an idle, so the fragment transaction and the first
     * list load finish before the caller asserts.
     */
    private static FragmentMainActivity openDictionary() {
        FragmentMainActivity activity = Screens.start();
        activity.findViewById(R.id.dictionarySection).performClick();
        Screens.idle();
        return activity;
    }

    /** The words of the shown rows, once the filter's worker has delivered. */
    private static String rows(FragmentMainActivity activity) {
        // Filtering runs on a looper thread named Filter; idling each live one runs its pending
        // work, and the main-looper idle after it delivers the results to the adapter.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Filter") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        Screens.idle();
        ListView list = activity.findViewById(R.id.dictionary_listview);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is a Translation; its word is read through realmGet$word, and the words are
            // joined with commas in display order.
            words.add(((Translation) list.getAdapter().getItem(i)).realmGet$word());
        }
        return String.join(",", words);
    }

    private static void search(FragmentMainActivity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    @Test
    public void opensWithStoreDialogAndTutorialOnce() {
        FragmentMainActivity activity = openDictionary();
        assertTrue(Screens.current(activity) instanceof AdDialogFragment);
        // 19 rows is the unfiltered count, which the empty search in the next test also restores.
        assertEquals(19, ((ListView) activity.findViewById(R.id.dictionary_listview)).getAdapter().getCount());
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dictionary_ad_dialog_message), shadowOf(dialog).getMessage());
        // The positive button starts an activity whose data string is the store listing asserted
        // next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("market://details?id=example.taekwondo.paid",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Leaving and reopening the section checks the second visit: the first dialog is no longer
        // the latest, and no activity, the tutorial included, is started again.
        activity.onBackPressed();
        Screens.idle();
        activity.findViewById(R.id.dictionarySection).performClick();
        Screens.idle();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchAndCategoryNarrowTheRows() {
        FragmentMainActivity activity = openDictionary();
        search(activity, "BLOCK");
        // Matching ignores case, and heading rows such as Stances, Attacks and Counting stay
        // around the matching entries.
        assertEquals("Stances,Blocks,Low block,Middle block,High block,Attacks,Counting", rows(activity));
        search(activity, "makki");
        // The Korean term makki leaves the same rows, so the search also looks at the Korean
        // terms.
        assertEquals("Stances,Blocks,Low block,Middle block,High block,Attacks,Counting", rows(activity));
        search(activity, "");
        assertEquals(19, rows(activity).split(",").length);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Menu item 2 selects the Blocks category, which limits the rows to that heading and its
        // entries even with an empty query.
        nav.getMenu().performIdentifierAction(2, 0);
        assertEquals("Blocks,Low block,Middle block,High block", rows(activity));
        // Each pass advances the clock 100 ms and lets the drawer's scroller take a step, so ten
        // passes give the closing slide a full second.
        for (int i = 0; i < 10; i++) { // frames: the drawer slides shut
            Screens.idleFor(100);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        search(activity, "low");
        // Query and category filter together, so only Low block remains under Blocks.
        assertEquals("Blocks,Low block", rows(activity));
        nav.getMenu().performIdentifierAction(0, 0);
        // Item 0 brings every category back, and the query low still keeps only Low block among
        // the entries.
        assertEquals("Stances,Blocks,Low block,Attacks,Counting", rows(activity));
    }

    @Test
    public void koreanTermsShowInTheMotionTexts() {
        FragmentMainActivity activity = Screens.start();
        Screens.openForm(activity, R.id.wtfSection, 0);
        // Seeking to 500 ms puts motion 1 under the playhead; its texts are checked after the
        // setting is confirmed.
        Screens.showVideo(activity).seekTo(500);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_korean_terms));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("Low block (Arae makki)", ((TextView) activity.findViewById(R.id.textViewLeftArmText)).getText().toString());
        assertEquals("Walking stance (Ap seogi)", ((TextView) activity.findViewById(R.id.textViewLeftLegText)).getText().toString());

        activity.onBackPressed();
        Screens.idle();
        ((androidx.fragment.app.ListFragment) Screens.current(activity)).getListView().performItemClick(null, 1, 1);
        Screens.idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_korean_terms));
        assertEquals(activity.getString(R.string.dialog_paid_version_paid_feature_try),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
