/*
 * Screen for one form that hosts a three-tab ViewPager and switches between a fullscreen landscape
 * layout and a normal portrait one. onCreate reads the form's id, names and update version from
 * the arguments set by newInstance. onCreateView inflates the layout and turns on the options
 * menu. onViewCreated builds DetailPagerAdapter, which must exist before applyOrientation or the
 * page helpers run, and then checks whether a newer video should replace the downloaded one.
 * Orientation is applied again on every resume and configuration change.
 */
package detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.AppSettings;
import app.main.MainActivity;

import de.branovan.taekwondo.TaekwondoApplication;
import de.branovan.taekwondo.activity.detail.LoopSelection;
import de.branovan.taekwondo.ads.R;

public final class DetailFragment extends Fragment {

    private int formId;
    private String formTechnicalName;
    private String formName;
    private int formLastUpdateVersion;
    private DetailPagerAdapter pagerAdapter;
    public LoopSelection loopSelection;

    /**
     * In landscape the window flag, the action bar and the tabs hide everything but the content;
     * any other orientation restores all three. It dereferences pagerAdapter, so it must not run
     * before onViewCreated.
     */
    private void applyOrientation(int orientation) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((MainActivity)getActivity()).getSupportActionBar().hide();
            pagerAdapter.setTabsVisibility(View.GONE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((MainActivity)getActivity()).getSupportActionBar().show();
            pagerAdapter.setTabsVisibility(View.VISIBLE);
        }

    }

    private void checkVideoUpdate() {
        final int boughtFormVersion = AppSettings.getBoughtFormVersion(getActivity(), formTechnicalName);
        // -1 means no bought version is stored for this form, so there is nothing to compare
        // against.
        if (boughtFormVersion != -1) {
            final int thisVersionCode = TaekwondoApplication.getVersionCode(getActivity());
            final int formUpdateVersion = formLastUpdateVersion;
            // The dialog shows only when the form changed after the stored version and this build
            // is at least that new: bought 5, update 7 and app 8 show it, while app 6 does not.
            if (formUpdateVersion > boughtFormVersion && thisVersionCode >= formUpdateVersion) {
                showUpdateDialog(formTechnicalName);
            }
        }
    }

    private void deleteVideoFiles(String formTechnicalName, DialogInterface dialog, int which) {
        VideoFileUtils.deleteVideoFiles(((MainActivity)getActivity()), formTechnicalName);
    }

    public static DetailFragment newInstance(int formId, String formTechnicalName, String formName, int updateVersion) {
        DetailFragment detailFragment = new DetailFragment();

        Bundle args = new Bundle(5);
        args.putInt("formId", formId);
        args.putString("formTechnicalName", formTechnicalName);
        args.putString("formName", formName);
        args.putInt("formLastUpdateVersion", updateVersion);

        detailFragment.setArguments(args);
        return detailFragment;
    }

    private void showUpdateDialog(final String formTechnicalName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.new_video_available);
        builder.setMessage(R.string.new_video_available_message);

        // Confirming deletes the form's four perspective files and its bought record, then reloads
        // the activity; the negative button only dismisses the dialog.
        builder.setPositiveButton(R.string.new_video_available_delete, (dialog, which) -> deleteVideoFiles(formTechnicalName, dialog, which));
        builder.setNegativeButton(R.string.new_video_available_later, (dialog, which) -> {
        });

        builder.create();
        builder.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(formName);
        // Applied on each resume as well as in onViewCreated and onConfigurationChanged, so the
        // bars match the orientation whenever the fragment comes back.
        applyOrientation(getActivity().getResources().getConfiguration().orientation);
    }

    /**
     * Reports whether page 0, the video tab, is selected, as tracked by the adapter's page
     * listener.
     */
    public boolean isFirstPageSelected() {
        return pagerAdapter.isVideoPageSelected();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // With three pages and a limit of 3, every tab stays alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new DetailPagerAdapter(this, viewPager);
        loopSelection = new LoopSelection();

        // The adapter and its tabs exist only from this point, so this is the earliest place the
        // orientation can be applied.
        applyOrientation(getResources().getConfiguration().orientation);

        // Runs on every view creation, so the update dialog can appear again when the view is
        // rebuilt.
        checkVideoUpdate();

    }

    public void selectVideoTab() {
        pagerAdapter.selectFirstPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formId = getArguments().getInt("formId");
        formTechnicalName = getArguments().getString("formTechnicalName");
        formName = getArguments().getString("formName");
        formLastUpdateVersion = getArguments().getInt("formLastUpdateVersion");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.detail_fragment, menu);
        // For form 1 the delete-video item is disabled; the null check covers a menu that lacks
        // that item.
        if (formId == 1) {
            MenuItem item = menu.findItem(R.id.menu_delete_video);
            if (item != null) {
                item.setEnabled(false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_detail, container, false);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);

        return view;
    }


}
