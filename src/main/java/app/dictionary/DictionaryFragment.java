/*
 * Shows a searchable list of translations with a navigation drawer of categories. The data arrives
 * as fragment arguments read in onCreate, onCreateView builds the list adapter and drawer menu,
 * and onCreateOptionsMenu supplies the search box. Typing a query and picking a drawer category
 * both rerun the adapter's filter: the drawer choice is stored in the filter as a category id and
 * the current query is applied again. A tutorial screen is launched the first time the view is
 * built.
 */
package app.dictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import de.branovan.taekwondo.ads.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.TutorialIntentBuilder;
import app.main.AppSettings;
import app.main.MainActivity;

public class DictionaryFragment extends Fragment implements SearchView.OnQueryTextListener, NavigationView.OnNavigationItemSelectedListener
{

	private TranslationAdapter	adapter;
	private SearchView			searchView;
	private List				translations;
	private HashMap				categories;

	private void showDictionaryShowcase(final FragmentActivity activity)
	{
		// The flag is stored only after the tutorial is started, so the tutorial opens on the
		// first view creation and not again once the flag is saved.
		if (!AppSettings.isDictionaryShowcaseShown(activity.getApplication()))
		{
			startActivity(TutorialIntentBuilder.build(requireContext()));
			AppSettings.setDictionaryShowcaseShown(activity, true);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainActivity)getActivity()).getSupportActionBar().setTitle(R.string.dictionary_fragment_title);
		((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onNavigationItemSelected(final MenuItem item)
	{
		// Needs adapter from onCreateView and searchView from onCreateOptionsMenu to both be set
		// before a drawer item can be picked.
		final TranslationAdapter.TranslationFilter translationFilter = (TranslationAdapter.TranslationFilter)adapter.getFilter();

		// The item id is the category id, or 0 for the All entry, which the filter treats as no
		// category restriction.
		translationFilter.setFilterType(item.getItemId());
		// Reruns the filter with the text already typed, so the new category applies to the
		// current query at once.
		onQueryTextChange(searchView.getQuery().toString());

		final DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
		drawerLayout.closeDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public boolean onQueryTextChange(final String newText)
	{
		adapter.getFilter().filter(newText);
		// Returning false leaves the SearchView to its default handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(final String query)
	{
		final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard, because the list is already filtered on every keystroke through
		// onQueryTextChange.
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		if (bundle != null)
		{
			// The keys match those written by AdDialogFragment.newInstance; without arguments both
			// fields stay null.
			categories = (HashMap) bundle.getSerializable("categories");
			translations = bundle.getParcelableArrayList("translations");
		}

	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		inflater.inflate(R.menu.dictionary_main, menu);
		super.onCreateOptionsMenu(menu, inflater);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView)MenuItemCompat.getActionView(searchItem);

		searchView.setOnQueryTextListener(this);
		searchView.setQueryHint(getString(R.string.action_search_hint));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.dictionary_fragment_list, container, false);

		final ListView listView = view.findViewById(R.id.dictionary_listview);
		// The adapter copies translations for display and keeps the list itself as the full source
		// for filtering.
		adapter = new TranslationAdapter(getActivity(), translations);

		listView.setAdapter(adapter);

		final NavigationView navigationView = view.findViewById(R.id.nav_view);
		// Item id 0 is the All entry, matching the filter's rule that 0 means every category.
		navigationView.getMenu().add(R.id.dictionary_navigationdrawer_group, 0, 0, "All").setChecked(true);

		for (final Map.Entry<Integer, CharSequence> category : ((HashMap<Integer, CharSequence>)categories).entrySet())
			navigationView.getMenu().add(R.id.dictionary_navigationdrawer_group, category.getKey(), category.getKey(), category.getValue());

		// Exclusive checking keeps exactly one drawer entry highlighted, starting with All.
		navigationView.getMenu().setGroupCheckable(R.id.dictionary_navigationdrawer_group, true, true);
		navigationView.setNavigationItemSelectedListener(this);

		// Needed so that onCreateOptionsMenu is called and the search view gets created.
		setHasOptionsMenu(true);

		showDictionaryShowcase(getActivity());
		return view;
	}

}
