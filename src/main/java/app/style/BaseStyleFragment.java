/*
 * Style-choice screen that inflates the style layout, sets the action bar title and sends taps on
 * its three sections to the hosting MainActivity. The two style sections ask the activity to show
 * search results for a MotionSelection with id 1 or 2. The dictionary section calls
 * openDictionary, which subclasses supply. Every handler casts getActivity() to MainActivity, so
 * the host must be one.
 */
package app.style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.main.MainActivity;
import app.model.MotionSelection;
import de.branovan.taekwondo.ads.R;

public abstract class BaseStyleFragment extends Fragment {

    public void selectWtf() {
        // Precondition: the fragment is attached to a MainActivity; otherwise the cast or the call
        // throws.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showSearchResult(new MotionSelection(1,"WTF"));
    }
    public void selectItf() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showSearchResult(new MotionSelection(2,"ITF"));
    }

    private void onWtfClicked(View v) {
        selectWtf();
    }
    private void onItfClicked(View v) {
        selectItf();
    }
    private void onDictionaryClicked(View v) {
        openDictionary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle menu selection for home button on top left
        switch (item.getItemId()) {
            // The home item is consumed without any action; this screen hides the up arrow in
            // onResume.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // The up arrow is hidden and the title set again on every resume, not only the first.
        super.onResume();

        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title is also set here, before the first onResume.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_style);

        // Each section forwards to the matching select or open method through a method reference.
        view.findViewById(R.id.wtfSection).setOnClickListener(this::onWtfClicked);
        view.findViewById(R.id.itfSection).setOnClickListener(this::onItfClicked);
        view.findViewById(R.id.dictionarySection).setOnClickListener(this::onDictionaryClicked);
    }

    abstract public void openDictionary();
}
