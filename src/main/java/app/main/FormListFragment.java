/*
 * Lists the forms of one style as plain text rows. newInstance stores the style id and name in the
 * arguments, onCreate asks MainActivity for the forms and lists their names, and a row click hands
 * that form to MainActivity.showMotion. The host activity must be a MainActivity.
 */
package app.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import app.model.LicenseInfo;

/**
 * The forms of one style; choosing one shows it.
 */
public final class FormListFragment extends ListFragment {

    /**
     * Kept in the same order as the rows, so a clicked row's position indexes this list directly.
     */
    private List<LicenseInfo> forms;
    private String styleName;

    public static FormListFragment newInstance(int styleId, String styleName) {
        FormListFragment fragment = new FormListFragment();
        Bundle args = new Bundle(2);
        args.putInt("styleId", styleId);
        args.putString("styleName", styleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, so the title is still available after the fragment is
        // recreated.
        styleName = getArguments().getString("styleName");
        // MainActivity.findForms returns the forms sorted by id, which fixes the row order.
        forms = ((MainActivity) getActivity()).findForms(getArguments().getInt("styleId"));
        List<String> names = new ArrayList<>();
        for (LicenseInfo form : forms) {
            names.add(form.getName());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onResume() {
        // The up arrow and the style name as title are set on every resume, so they come back when
        // this screen returns from the back stack.
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(styleName);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((MainActivity) getActivity()).showMotion(forms.get(position));
    }
}
