/*
 * Hosts the motion list and turns taps on rows into a loop selection stored on the parent
 * DetailFragment. Setup finds the list view in the activity's view hierarchy and attaches a
 * MotionListAdapter, which reads the same selection back through getSelection. Each tap adds a
 * motion to the selection. The selection goes to MainActivity once it is full or empty, and then
 * the rows are redrawn so the highlighting follows. The parent fragment must be a DetailFragment
 * and the activity a MainActivity, since both are cast without checks.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.branovan.taekwondo.ads.R;

import app.main.AppSettings;

import app.main.MainActivity;

import detail.DetailFragment;

import app.ads.TutorialIntentBuilder;

public final class MotionListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupListView();
    }

    private void setupListView() {
        MainActivity rootActivity = (MainActivity) getActivity();
        ListView listView = rootActivity.findViewById(R.id.listViewMotions);
        // Returns without installing an adapter when the activity has no such list. Later
        // notifyAdapterChanged calls then find no list either and do nothing.
        if (listView == null) {
            return;
        }

        MotionListAdapter adapter = new MotionListAdapter(rootActivity, this);
        // The lambda captures this adapter, so a tap refreshes exactly the instance that is set on
        // the list.
        listView.setOnItemClickListener((parent, view, position, id) ->
            onMotionSelected(rootActivity, adapter, parent, view, position, id)
        );
        listView.setAdapter(adapter);
    }

    private void onMotionSelected(MainActivity rootContext, MotionListAdapter adapter, AdapterView parent, View view, int position, long id) {
        // Adds the tapped motion to the shared selection. Intermediate states, neither full nor
        // empty, are not sent to the activity.
        LoopSelection selection = ((DetailFragment) getParentFragment()).loopSelection;
        selection.add(rootContext.motions.get(position));

        if (selection.isFull() || selection.isEmpty()) {
            ((MainActivity) requireActivity()).setLoopSelection(selection);
        }

        // Redraws the rows so that the adapter re-reads the selection for highlighting.
        adapter.notifyDataSetChanged();
    }

    public static MotionListFragment newInstance() {
        return new MotionListFragment();
    }

    private void showLoopShowcase(FragmentActivity activity) {
        // Shows the tutorial at most once. The flag is checked in the app settings and set only
        // after the tutorial activity has been started.
        if (AppSettings.isLoopShowcaseShown(activity.getApplication())) {
            return;
        }

        startActivity(TutorialIntentBuilder.build(activity));
        AppSettings.setLoopShowcaseShown(activity, true);
    }


    public LoopSelection getSelection() {
        return ((DetailFragment) getParentFragment()).loopSelection;
    }

    public void refreshList(FragmentActivity activity) {
        // The one-time tutorial gets a chance to appear first. invalidateViews then rebinds the
        // visible rows without a data-change notification.
        showLoopShowcase(activity);
        ListView listView = activity.findViewById(R.id.listViewMotions);
        if (listView != null) {
            listView.invalidateViews();
        }
    }

    public void notifyAdapterChanged(MainActivity rootActivity) {
        ListView listView = rootActivity.findViewById(R.id.listViewMotions);
        if (listView == null) {
            return;
        }

        // Assumes the list's adapter is the one that setupListView installed, since any other
        // adapter type makes this cast fail.
        MotionListAdapter adapter = (MotionListAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
