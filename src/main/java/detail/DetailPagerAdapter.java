/*
 * Drives the detail screen's video, diagram and description tabs. It pulls each page's fragment
 * from MainActivity and wires a sliding tab strip to the ViewPager. It also listens for page
 * changes to track whether the video page is selected. The video controls show only on that page,
 * and the motion list is refreshed when the third page opens. DetailFragment creates it and calls
 * its helpers afterwards.
 */
package detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

import de.branovan.taekwondo.ads.R;

import app.main.MainActivity;

class DetailPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final DetailFragment fragment;
    private final SlidingTabLayout tabLayout;
    private final String[] titles;
    private final ViewPager viewPager;
    private boolean videoPageSelected;

    public DetailPagerAdapter(DetailFragment fragment, ViewPager viewPager) {
        // Uses the child fragment manager, so the pages are managed by DetailFragment rather than
        // by the activity.
        super(fragment.getChildFragmentManager());
        titles = new String[]{
                fragment.getResources().getString(R.string.detail_video),
                fragment.getResources().getString(R.string.detail_diagram),
                fragment.getResources().getString(R.string.detail_description)
        };
        this.fragment = fragment;
        this.viewPager  = viewPager;
        viewPager.setAdapter(this);
        // The tab strip is looked up in the activity's layout, not in the fragment's view.
        tabLayout = fragment.getActivity().findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);
        // Starts true because a freshly attached pager opens on page 0.
        videoPageSelected = true;
    }

    @Override
    public int getCount() {
        // The title array fixes the count at three, which matches the positions 0 to 2 handled by
        // getItem.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        MainActivity activity = (MainActivity) fragment.getActivity();

        // Each page comes from a getter on the activity; any position other than 0 to 2 yields
        // null.
        if (position == 0) {
            return activity.getDetailScreen();// video tab
        } else if (position == 1) {
            return activity.getDiagramScreen();// diagram tab
        } else if (position == 2) {
            return activity.getMotionListScreen();// description tab
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    /**
     * Video controls show only on page 0; reaching page 2 also refreshes the motion list
     * first.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            videoPageSelected = true;
        } else {
            videoPageSelected = false;
        }
        if (position == 2) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            activity.getMotionListScreen().refreshList(fragment.getActivity());
        }

        ((MainActivity)fragment.getActivity()).getDetailScreen().setControlsVisible(videoPageSelected);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean isVideoPageSelected() {
        return videoPageSelected;
    }

    public void setTabsVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
    }

    public void selectFirstPage() {
        viewPager.setCurrentItem(0);
    }
}
