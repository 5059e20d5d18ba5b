/*
 * Drives the tutorial built by TutorialIntentBuilder under Robolectric. The first test pages
 * through all three pages with the next button until the button reads done, then checks that it
 * finishes the activity. The second test checks which pages the built intent carries as the
 * AppSettings shown-flags change. Pages are reached through the pager's child views, which are
 * tagged with their position.
 */
package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.TutorialIntentBuilder;
import app.main.AppSettings;
import de.branovan.taekwondo.ads.R;
import za.co.riggaroo.materialhelptutorial.TutorialItem;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * The page view is found by its integer position tag, so that page must already be laid out.
     * The isShown check fails if the title exists but is hidden.
     */
    private static String title(ViewPager pager, int page) {
        TextView title = pager.findViewWithTag(page).findViewById(ViewIdRes.textTitle);
        assertTrue(title.isShown());
        return title.getText().toString();
    }

    @Test
    public void builtIntentShowsThePagesAndDoneCloses() {
        Context context = RuntimeEnvironment.getApplication();
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class,
                TutorialIntentBuilder.build(context)).setup().get();
        ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        Button next = activity.findViewById(R.id.tutorial_next);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(context.getString(R.string.tutorial_video_title), title(pager, 0));
        next.performClick();
        next.performClick();
        // The page changes from the two clicks only settle once the main looper runs, so the
        // current item is read after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(context.getString(R.string.tutorial_dictionary_title), title(pager, 2));
        assertEquals(context.getString(R.string.tutorial_done), next.getText().toString());
        // On the last page the same button, now labelled done, finishes the activity instead of
        // moving to another page.
        next.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesFollowTheShownFlags() {
        Context context = RuntimeEnvironment.getApplication();
        // With the overlay and loop flags set and the dictionary flag unset, the intent holds only
        // the dictionary page. Setting the dictionary flag as well brings the count back to three.
        AppSettings.setOverlayShownNew(context, true);
        AppSettings.setLoopShowcaseShown(context, true);
        assertEquals(1, items(context).size());
        assertEquals(R.string.tutorial_dictionary_title, items(context).get(0).getTitleRes());
        AppSettings.setDictionaryShowcaseShown(context, true);
        assertEquals(3, items(context).size());
    }

    /**
     * Builds a new intent on each call, so the list reflects the flags as they stand at that
     * moment.
     */
    private static ArrayList<TutorialItem> items(Context context) {
        Intent intent = TutorialIntentBuilder.build(context);
        return intent.getParcelableArrayListExtra(TutorialActivity.EXTRA_ITEMS);
    }
}
