/*
 * Adapts translation records to a list where entries flagged favorite are drawn as pinned section
 * headers and the rest as word and translation rows. The full list passed to the constructor is
 * kept in items, while the adapter's own displayed copy is replaced by the filter.
 * TranslationFilter combines a category id set from the drawer with a lowercased text query.
 * publishResults then swaps in the matching entries and notifies the list.
 */
package app.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;

import de.branovan.taekwondo.ads.R;
import de.branovan.taekwondo.pojo.Translation;

import java.util.ArrayList;
import java.util.List;

public class TranslationAdapter extends ArrayAdapter<Translation> implements Filterable, PinnedSectionListView.PinnedSectionListAdapter
{

	private TranslationFilter filter;
	private final List<Translation> items;

	public TranslationAdapter(final Context context, final List items)
	{
		super(context, R.layout.list_row_dictionary);

		// ArrayAdapter holds its own list, so the later clear in publishResults leaves items still
		// holding every entry.
		addAll(items);
		this.items = items;
	}

	private View bindSectionHeader(final View view, final ViewHolder holder, final Translation translation)
	{
		// Header rows show only the word on an orange background. The row branch in getView
		// restores the hidden fields and clears the background, since recycled views can carry
		// either state.
		holder.originalText.setAlpha(1.0f);
		holder.originalText.setText(translation.realmGet$word());

		holder.koreanText.setVisibility(View.GONE);
		holder.koreanCaption.setVisibility(View.GONE);
		holder.originalCaption.setVisibility(View.GONE);

		view.setBackgroundColor(getContext().getResources().getColor(R.color.my_light_orange));

		return view;
	}

	@Override
	public boolean isItemViewTypePinned(final int viewType)
	{
		// getItemViewType gives type 0 to favorite entries, so only headers stay pinned at the top
		// while scrolling.
		return viewType == 0;
	}

	@Override
	public Filter getFilter()
	{
		if (filter == null)
			filter = new TranslationFilter();
		return filter;
	}

	@Override
	public int getItemViewType(final int position)
	{
		final Translation item = getItem(position);

		// Returned values must stay within 0 and 1 to match the two types counted by
		// getViewTypeCount.
		return item.favorite ? 0 : 1;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view = convertView;

		final ViewHolder holder;
		// A newly inflated row caches its four text views in a ViewHolder tag, so recycled rows
		// skip the lookups.
		if (convertView == null)
		{
			final Context context = parent.getContext();
			final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_row_dictionary, parent, false);

			holder = new ViewHolder();
			view.setTag(holder);

			holder.originalText = view.findViewById(R.id.dictionaryOriginal);
			holder.originalCaption = view.findViewById(R.id.dictionaryOriginalCaption);
			holder.koreanText = view.findViewById(R.id.dictionaryKorean);
			holder.koreanCaption = view.findViewById(R.id.dictionaryKoreanCaption);
		}
		else
			holder = (ViewHolder)view.getTag();

		final Translation translation = getItem(position);

		if (translation.favorite)
			view = bindSectionHeader(view, holder, translation);
		else
		{
			view.setBackgroundColor(Color.TRANSPARENT);
			holder.originalText.setText(translation.realmGet$word());
			holder.koreanText.setText(translation.realmGet$translation());
			holder.koreanText.setVisibility(View.VISIBLE);
			holder.koreanCaption.setVisibility(View.VISIBLE);
			holder.originalCaption.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	private static final class ViewHolder
	{
		TextView originalText;
		TextView originalCaption;
		TextView koreanText;
		TextView koreanCaption;
	}

	public class TranslationFilter extends Filter
	{
		// 0 shows all categories
		private int filterType = 0;

		public void setFilterType(final int filterType)
		{
			this.filterType = filterType;
		}

		@Override
		protected FilterResults performFiltering(final CharSequence constraint)
		{
			final FilterResults result = new FilterResults();
			String filterString;
			// Empty text with no category returns the full list unchanged and skips the loop.
			if (!(constraint.length() > 0 || filterType != 0))
			{
				result.count = items.size();
				result.values = items;
				return result;
			}
			else
				filterString = constraint.toString().toLowerCase();

			final List<Translation> currentList = items;
			final List<Translation> resultList = new ArrayList();

			// With a category chosen, entries of other categories are dropped first, so the
			// category test on headers below always holds here. Headers that pass are kept
			// whatever the text; other entries need the query inside their word or translation.
			// Example: category 5 with empty text gives filterString "", which every string
			// contains, so all entries of category 5 stay; category 0 with "kick" keeps every
			// header plus the rows mentioning kick.
			for (final Translation item : currentList)
				if (!(filterType != 0 && filterType != item.realmGet$categoryId()))

					if (filterType == 0 && item.favorite
							|| (filterType != 0 && item.favorite && filterType == item.realmGet$categoryId())
							|| item.realmGet$word().toLowerCase().contains(filterString)
							|| item.realmGet$translation().toLowerCase().contains(filterString))
						resultList.add(item);
				result.count = resultList.size();
			result.values = resultList;

			return result;
		}

		@Override
		@SuppressWarnings ( "unchecked")
		protected void publishResults(final CharSequence constraint, final FilterResults results)
		{
			clear();
			// The cast holds on the unfiltered path only if items is an ArrayList; the filtered
			// path always builds one.
			addAll((ArrayList)results.values);
			// An empty result invalidates the list instead of reporting a change.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}

}
