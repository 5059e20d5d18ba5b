/*
 * Reads the item list from the launching Intent and feeds it to a FragmentPagerAdapter. A
 * page-change listener and the click handler both compare the current index with the last one, to
 * switch the label and to choose between turning the page and finishing.
 */
package tutorial;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import de.branovan.taekwondo.ads.R;
import za.co.riggaroo.materialhelptutorial.TutorialItem;

/**
 * The tutorial screen: pages through the TutorialItems of its Intent as TutorialFragments. "Next"
 * turns the page and becomes "Done" on the last one; "Skip" and "Done" close the screen.
 */
public class TutorialActivity extends AppCompatActivity
{
    public static final String EXTRA_ITEMS = "tutorial_items";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        // The Intent must carry this extra; without a list, the later items.size() call throws.
        final ArrayList<TutorialItem> items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        final ViewPager pager = findViewById(R.id.tutorial_pager);
        final Button next = findViewById(R.id.tutorial_next);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        {
            @Override
            public int getCount()
            {
                return items.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return TutorialFragment.newInstance(items.get(position), position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                next.setText(position == items.size() - 1 ? R.string.tutorial_done : R.string.tutorial_next);
            }
        });
        // The listener fires only on page changes, so the first label is set here; with one item
        // it reads Done at once.
        next.setText(items.size() > 1 ? R.string.tutorial_next : R.string.tutorial_done);
        next.setOnClickListener(v -> {
            // With three items, clicks on pages 0 and 1 turn the page, and a click on page 2
            // finishes the screen.
            if (pager.getCurrentItem() < items.size() - 1)
            {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            else
            {
                finish();
            }
        });
        findViewById(R.id.tutorial_skip).setOnClickListener(v -> finish());
    }
}
