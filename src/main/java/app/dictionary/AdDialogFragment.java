/*
 * Shows the same dictionary list as its parent and, once that view is built, pops up a dialog. The
 * dialog's positive button opens the store through StoreLauncher, and its negative button only
 * dismisses it. newInstance packs the data under the keys the parent's onCreate reads back.
 */
package app.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.branovan.taekwondo.ads.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.store.StoreLauncher;

public final class AdDialogFragment extends DictionaryFragment
{

	private void openStore(final DialogInterface dialog, final int which)
	{
		StoreLauncher.openStore(getActivity());
	}

	/**
	 * The keys must match those read in DictionaryFragment.onCreate, and the translations go in as
	 * a parcelable list, so its elements must be Parcelable.
	 */
	public static AdDialogFragment newInstance(final HashMap categories, final ArrayList translations)
	{
		final AdDialogFragment adDialogFragment = new AdDialogFragment();
		final Bundle args = new Bundle();

		args.putSerializable("categories", categories);
		args.putParcelableArrayList("translations", translations);
		adDialogFragment.setArguments(args);
		return adDialogFragment;
	}

	private void showAdDialog()
	{
		final AlertDialog.Builder customDialog = new AlertDialog.Builder(getActivity());

		customDialog.setTitle(R.string.dictionary_fragment_title);
		customDialog.setMessage(R.string.dictionary_ad_dialog_message);

		customDialog.setPositiveButton(R.string.vieo_fragment_ads_play_store, (dialog, which) -> openStore(dialog, which));
		customDialog.setNegativeButton(R.string.video_fragment_ads_maybe_later, (dialog, which) ->
		{
		});
		customDialog.create();
		if (!getActivity().isFinishing())
			customDialog.show();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after super so the list and drawer already exist; since this runs on every view
		// creation, coming back to this fragment shows the dialog again.
		showAdDialog();
		return view;
	}

}
