/*
 * Fragment that shows one text description. The text travels in the argument bundle from
 * newInstance to onCreate and is set on a TextView when the view is built.
 */
package detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.branovan.taekwondo.ads.R;

public class DescriptionFragment extends Fragment {

    private String description;

    public static DescriptionFragment newInstance(String description) {
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle args = new Bundle(1);

        // Key must match the one read in onCreate.
        args.putString("formI18NDescription", description);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the entry is absent. getArguments is used without a
        // null check, so the fragment must be created with an argument bundle, as newInstance
        // does.
        description = getArguments().getString("formI18NDescription", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagram, container, false);
        TextView label = view.findViewById(R.id.description_text);
        label.setText(description);
        return view;
    }

}
